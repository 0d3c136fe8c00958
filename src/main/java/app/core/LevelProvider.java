package app.core;

import android.content.Context;

/**
 * Decides the log level for a tag.
 */
public interface LevelProvider {
    int resolveLevel(Context context, String tag, boolean useDefaults);

    int getLevel(Context context, String tag);
}
