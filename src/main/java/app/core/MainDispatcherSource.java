package app.core;

/**
 * The factory of the Android main dispatcher (kotlinx.coroutines.android.AndroidDispatcherFactory),
 * as MainDispatcherHolder lists it; the holder builds the dispatcher itself.
 */
public final class MainDispatcherSource {
}
