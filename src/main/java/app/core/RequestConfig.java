/*
 * Mutable configuration holder created from a Context; only the codec selector and the task queue
 * get values up front.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

public final class RequestConfig {

    public final Context context;

    public MediaCodecSelector selector;

    public TaskQueue interceptor;

    public SurfaceListener listener;

    /**
     * The handler and the fields below start at Java defaults: null, false and zero.
     */
    public Handler handler;
    public boolean isEnabled;
    public long lastTimestamp;
    public boolean isPaused;

    public int mode;

    public RequestConfig(Context context) {
        this.context = context;
        this.selector = MediaCodecSelector.DEFAULT;
        this.interceptor = new TaskQueue(context);
    }
}
