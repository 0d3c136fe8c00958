package app.core;

/**
 * Helpers of the primitive array builders.
 */
public final class ArrayBuilders {
    private ArrayBuilders() {
    }

    /**
     * Makes room for one more element.
     */
    public static void ensureCapacity(PrimitiveArrayBuilder builder) {
        builder.ensureCapacity(builder.position + 1);
    }
}
