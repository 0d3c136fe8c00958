package app.core;

/**
 * String template helpers R8 outlined: the last parts of a template appended to its builder.
 */
public final class StringTemplates {
    private StringTemplates() {
    }

    /** Appends the three parts and returns the whole string. */
    public static String appendAndToString(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
