package app.core;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Receives what the renderers report: video and audio renderer events, text cues and metadata.
 */
public interface SurfaceListener extends VideoRendererEventListener, AudioRendererEventListener, TextOutput, MetadataOutput {
}
