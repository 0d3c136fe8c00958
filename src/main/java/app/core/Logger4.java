package app.core;

/**
 * Callback of a background load: onSuccess with the loaded data, or onFailure with the cause.
 */
public abstract class Logger4 {
    public abstract void onFailure(Throwable thrown);

    public abstract void onSuccess(ScopeRegistry result);
}
