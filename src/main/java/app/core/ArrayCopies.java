package app.core;

/**
 * Kotlin's ByteArray.copyInto under the name and argument order the code calls.
 */
public final class ArrayCopies {
    private ArrayCopies() {
    }

    /** Copies source[startIndex, endIndex) into destination at destinationOffset; returns destination. */
    public static byte[] copyInto(byte[] source, int destinationOffset, byte[] destination, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
