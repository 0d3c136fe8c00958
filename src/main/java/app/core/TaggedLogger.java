package app.core;

/**
 * Logger that writes under one tag.
 */
public class TaggedLogger {
    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public final void log(String message) {
        android.util.Log.v(this.tag, message);
    }
}
