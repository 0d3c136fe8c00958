package app.core;

/**
 * Logger that writes under one tag.
 */
public class TaggedLogger {
    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }
}
