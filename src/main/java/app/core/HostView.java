package app.core;

import android.content.Context;

import androidx.media3.exoplayer.audio.DefaultAudioSink;

/**
 * Builds the default audio sink for a context (media3 DefaultAudioSink.Builder).
 */
public final class HostView {
    public final Context context;

    public HostView(Context context) {
        this.context = context;
    }

    public final DecoderFactory build() {
        return new DecoderFactory(new DefaultAudioSink.Builder(this.context).build());
    }
}
