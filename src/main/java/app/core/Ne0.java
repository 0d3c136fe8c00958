package app.core;

/**
 * Markers of dispatched continuations (kotlinx.coroutines' DispatchedContinuationKt): b marks a
 * reusable continuation slot claimed by a resumer.
 */
public final class Ne0 {
    public static final x1 b = new x1("REUSABLE_CLAIMED", 3);

    private Ne0() {
    }
}
