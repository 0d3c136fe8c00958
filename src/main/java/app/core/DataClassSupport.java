package app.core;

/**
 * The helpers R8 outlined from Kotlin data classes' hashCode and toString.
 */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    /** (hash + value.hashCode()) * factor: one step of a data class hashCode. */
    public static int hashCombine(int hash, int factor, String value) {
        return (hash + value.hashCode()) * factor;
    }

    /** Appends the last value and the closing text and returns the whole string. */
    public static String appendAndClose(StringBuilder builder, String value, String close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }
}
