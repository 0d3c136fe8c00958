package app.core;

import android.content.Context;
import android.os.Handler;

/**
 * Settings for building a video renderer (the renderer-builder use of the name RequestConfig,
 * which the request settings keep): codec queue, audio capabilities, allowed joining time,
 * decoder fallback, event handler and listener, dropped frames to report, and whether it was
 * built.
 */
public final class RequestConfig2 {
    public final Context context;
    public TaskQueue store;
    public AudioCapabilities config;
    public long lastTimestamp;
    public boolean isPaused;
    public Handler handler;
    public SurfaceListener listener;
    public int retryCount;
    public boolean built;

    public RequestConfig2(Context context) {
        this.context = context;
    }
}
