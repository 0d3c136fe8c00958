package app.core;

/**
 * Marks one emoji (a code-point sequence as text) as excluded from processing.
 */
public final class ExclusionMarker {
    public final String text;
    public final int start;

    public ExclusionMarker(String text, int start) {
        this.text = text;
        this.start = start;
    }
}
