package app.core;

/**
 * One call's stream as its transport gives it: started with a listener (prepare), fed messages
 * (queue), and configured, paused, resumed, flushed or reset.
 */
public interface PlaybackSession {
    void flush();

    boolean isReady();

    void pause();

    void prepare(CallStream listener);

    void queue(Request request);

    void reset();

    void resume();

    void setFormat(FormatInfo format);

    void setMetadata(MetadataItem metadata);

    void setMode(int mode);

    void setRenderer(RendererInstance renderer);

    void setRenderType(RenderType renderType);

    void setVolume(int amount);

    void setCallback(Callback callback);
}
