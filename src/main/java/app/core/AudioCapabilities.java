package app.core;

/**
 * The audio capabilities of the output (media3 AudioCapabilities); DEFAULT_CAPABILITIES is stereo
 * PCM.
 */
public final class AudioCapabilities {
    public static final AudioCapabilities DEFAULT_CAPABILITIES = new AudioCapabilities(androidx.media3.exoplayer.audio.AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES);
    public final androidx.media3.exoplayer.audio.AudioCapabilities capabilities;

    public AudioCapabilities(androidx.media3.exoplayer.audio.AudioCapabilities capabilities) {
        this.capabilities = capabilities;
    }
}
