package app.core;

import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

/**
 * The MediaCodec video renderer, built from its settings; byteCount is the size (duration) it
 * reports to a ByteCounter.
 */
public class VideoRenderer extends MediaCodecVideoRenderer {
    public long byteCount;

    public VideoRenderer(RequestConfig2 config) {
        super(config.context, new DefaultMediaCodecAdapterFactory(config.context), MediaCodecSelector.DEFAULT, config.lastTimestamp, config.isPaused, config.handler, config.listener, config.retryCount);
    }
}
