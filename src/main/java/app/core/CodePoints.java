package app.core;

import android.os.Build;
import android.text.EmojiConsistency;

import java.util.Collections;
import java.util.Set;

/**
 * Emoji the system draws itself (API 34+), as code-point sequences, so the emoji support leaves
 * them alone.
 */
public final class CodePoints {
    private CodePoints() {
    }

    public static Set fromSystem() {
        if (Build.VERSION.SDK_INT >= 34) {
            return EmojiConsistency.getEmojiConsistencySet();
        }
        return Collections.emptySet();
    }
}
