package app.core;

import android.content.Context;
import android.os.Handler;

public final class RequestConfig {

    public final Context context;

    public SelectorConfig selector;

    public HttpInterceptor interceptor;

    public SurfaceListener listener;

    public Handler handler;
    public boolean isEnabled;
    public long lastTimestamp;
    public boolean isPaused;

    public int mode;

    /**
     * Only context, selector and interceptor are set here. handler and listener start null, the
     * flags false, and mode and lastTimestamp 0.
     */
    public RequestConfig(Context context) {
        this.context = context;
        this.selector = SelectorConfig.DEFAULT;
        this.interceptor = new TaskQueue(context);
    }
}
