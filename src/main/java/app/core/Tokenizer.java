package app.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds emoji in text using the loaded metadata (session), the span factory (serializer) and the
 * glyph checker (options). Emoji handed to append with an ExclusionMarker are excluded: the
 * processor leaves them to the system.
 */
public final class Tokenizer {
    public RGSerializer serializer;
    public Object session;
    public Options options;
    public final Set<String> excluded = new HashSet<>();

    public final void append(CharSequence text, int start, int end, int maxEmojiCount, boolean processAll, ExclusionMarker marker) {
        if (marker != null && start < end && maxEmojiCount > 0) {
            this.excluded.add(text.subSequence(start, end).toString());
        }
    }
}
