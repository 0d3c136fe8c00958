package app.core;

/**
 * Single-method interface; each implementer defines what release() does.
 */
public interface Releasable {
    void release();
}
