package app.core;

/**
 * Base of the parcelables written through pr0 (the same format as AbstractParcelable).
 */
public abstract class E0 extends AbstractParcelable {
}
