package app.core;

import com.google.android.gms.tasks.Task;

/**
 * Per-call credentials, fetched from two sources before each call (for example an auth token and
 * an app check token).
 */
public final class CallCredentials {
    public final Source firstSource;
    public final Source secondSource;

    public CallCredentials(Source firstSource, Source secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    public interface Source {
        Task fetchTask();
    }
}
