/*
 * Builds a media3 MediaCodecAudioRenderer that uses the default codec adapter factory and codec
 * selector, sends its output to the sink held by audioSink, and reports events to eventListener on
 * eventHandler.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;

/**
 * The MediaCodec audio renderer, playing through the given sink.
 */
public final class AudioRenderer extends MediaCodecAudioRenderer {
    /**
     * Kept alongside the capabilities; the superclass constructor is given neither.
     */
    public final TaskQueue queue;
    public final AudioCapabilities audioCapabilities;

    public AudioRenderer(Context context, TaskQueue queue, AudioCapabilities audioCapabilities, boolean enableDecoderFallback, Handler eventHandler, SurfaceListener eventListener, DecoderFactory audioSink) {
        super(context, new DefaultMediaCodecAdapterFactory(context), MediaCodecSelector.DEFAULT, enableDecoderFallback, eventHandler, eventListener, audioSink.sink);
        this.queue = queue;
        this.audioCapabilities = audioCapabilities;
    }
}
