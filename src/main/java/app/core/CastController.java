/*
 * Generic interface over a cast backend, typed by its config, media and error classes: initialise
 * it with a context and config, enable or disable it, attach a listener, ask whether it is
 * connected, handles or is playing a media item, or should retry after an error, and release it.
 */
package app.core;

import android.content.Context;

public interface CastController<CastConfig, CastMedia, CastError> {
    void initialize(Context context, CastConfig config);

    void release();

    void setEnabled(CastConfig config, boolean enabled);

    void setListener(CastListener listener);

    boolean isConnected();

    boolean canHandle(CastMedia media);

    boolean isPlaying(CastMedia media);

    boolean shouldRetry(CastError error);
}
