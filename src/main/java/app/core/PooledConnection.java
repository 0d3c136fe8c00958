package app.core;

/**
 * The pooled connection half of a ConnectionPair (OkHttp's RealConnection in the copied code);
 * no member of it is called. The Kotlin Room files import androidx.room.PooledConnection instead.
 */
public interface PooledConnection {
}
