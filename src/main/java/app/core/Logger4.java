package app.core;

/**
 * Callback of a background load: onSuccess with the loaded data, or onFailure with the cause.
 */
public abstract class Logger4 {
    /** The screen info of the context's display (MainActivity and the poster grid cache it in ScreenInfo.instance). */
    public static ScreenInfo create(android.content.Context context) {
        return ScreenInfo.of(context);
    }

    public abstract void onFailure(Throwable thrown);

    public abstract void onSuccess(ScopeRegistry result);
}
