/*
 * Wraps android.util.Log with a level threshold: each method logs only when level is at or below
 * its priority (3 debug, 4 info, 5 warn, 6 error, matching Log's constants). Only the first
 * throwable passed is forwarded. getInstance lazily creates one shared instance at level 3.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public class Logger3 implements LevelProvider {

    public int level;

    public static Logger3 instance;

    public Logger3(int level) {
        this.level = level;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static Logger3 getInstance() {
        if (instance == null) {
            instance = new Logger3(3);
        }

        return instance;
    }

    /**
     * Keeps at most the first 20 characters: a 25-character tag is cut to 20, and shorter tags
     * pass through unchanged.
     */
    public static String truncateTag(String tag) {
        StringBuilder builder = new StringBuilder(23);
        builder.append("");
        if (tag.length() >= 20) {
            builder.append(tag.substring(0, 20));
        } else {
            builder.append(tag);
        }

        return builder.toString();
    }

    /**
     * Returns 0 for every input; the arguments are ignored.
     */
    @Override
    public int resolveLevel(Context context, String tag, boolean useDefaults) {
        return 0;
    }

    @Override
    public int getLevel(Context context, String tag) {
        return level;
    }

    public void debug(String tag, String message, Throwable... throwable) {
        if (level <= 3) {
            if (throwable.length >= 1) {
                Log.d(tag, message, throwable[0]);
            } else {
                Log.d(tag, message);
            }
        }
    }

    public void error(String tag, String message, Throwable... throwable) {
        if (level <= 6) {
            if (throwable.length >= 1) {
                Log.e(tag, message, throwable[0]);
            } else {
                Log.e(tag, message);
            }
        }
    }

    public void info(String tag, String message, Throwable... throwable) {
        if (level <= 4) {
            if (throwable.length >= 1) {
                Log.i(tag, message, throwable[0]);
            } else {
                Log.i(tag, message);
            }
        }
    }

    public void warn(String tag, String message, Throwable... throwable) {
        if (level <= 5) {
            if (throwable.length >= 1) {
                Log.w(tag, message, throwable[0]);
            } else {
                Log.w(tag, message);
            }
        }
    }

    public Logger3(int l, int level) {
        // l must fit in one bit, so only 0 or 1 pass.
        IntCodes.checkArgument((1 & l) == l, "Generator ID %d contains more than %d reserved bits", l, 1);
        // The low bit of level must equal l: l = 1 with level = 3 passes because 3 & 1 is 1, while
        // level = 2 fails.
        IntCodes.checkArgument((1 & level) == l, "Cannot supply target ID from different generator ID");

        this.level = level;
    }

    /**
     * Leaves level at 0, which is below every threshold, so all four methods log.
     */
    public Logger3() {}
}
