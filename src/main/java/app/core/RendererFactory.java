/*
 * Assembles the ordered renderer array for a media player: video, audio, text, four metadata
 * renderers, a placeholder, then subtitles. The video and audio renderers both get the shared
 * TaskQueue, audioCapabilities and preferExtensionDecoders. These are read from the fields at call
 * time, so setting the fields before buildRenderers affects the next build. Renderers that need a
 * looper take the looper of the supplied message handler.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.metadata.MetadataRenderer;
import androidx.media3.exoplayer.text.TextRenderer;

import java.util.ArrayList;

/** Builds the list of renderers. */
public class RendererFactory {

    public final Context context;
    public final TaskQueue selectorFactory;
    /**
     * Starts as the library default capabilities. Both the video settings and the audio renderer
     * read the current value on each build.
     */
    public AudioCapabilities audioCapabilities;
    public boolean preferExtensionDecoders;

    public RendererFactory(Context context) {
        this.context = context;
        selectorFactory = new TaskQueue(context);
        audioCapabilities = AudioCapabilities.DEFAULT_CAPABILITIES;
    }

    /**
     * Overridable hook that buildRenderers calls once per build to get the audio renderer's
     * decoder factory.
     */
    public DecoderFactory createDecoderFactory(Context context) {
        HostView mediaCodecSelector =
                new HostView((Context) context);
        return mediaCodecSelector.build();
    }

    public final Renderer[] buildRenderers(
            Handler messageHandler,
            SurfaceListener videoRendererEventListener,
            SurfaceListener audioRendererEventListener,
            SurfaceListener textRendererOutput,
            SurfaceListener metadataRendererOutput) {
        ArrayList<Renderer> renderersList = new ArrayList<>();
        AudioCapabilities audioCapabilities = this.audioCapabilities;
        boolean preferExtensionDecoders = this.preferExtensionDecoders;
        // Settings object for the video renderer. Its fields are filled in here, then it is
        // checked and marked built before the renderer is created from it.
        RequestConfig2 videoRenderer =
                new RequestConfig2(context);
        videoRenderer.store = selectorFactory;
        videoRenderer.config = audioCapabilities;
        videoRenderer.lastTimestamp = 5000L;
        videoRenderer.isPaused = preferExtensionDecoders;
        videoRenderer.handler = messageHandler;
        videoRenderer.listener = videoRendererEventListener;
        videoRenderer.retryCount = 50;
        // The settings object is new, so the not-yet-built check passes. Marking it built below
        // makes any second build from it fail.
        Checks.checkState(!videoRenderer.built);
        // handler and listener must be set together
        Checks.checkState(videoRenderer.handler == null && videoRenderer.listener == null
                || videoRenderer.handler != null && videoRenderer.listener != null);
        videoRenderer.built = true;
        renderersList.add(new VideoRenderer(videoRenderer));

        // An override is passed the factory's own context, the one given to the constructor.
        DecoderFactory audioDecoderFactory = createDecoderFactory(context);

        AudioCapabilities audioCapabilities2 = this.audioCapabilities;
        boolean preferExtensionDecoders2 = this.preferExtensionDecoders;
        AudioRenderer audioRenderer =
                new AudioRenderer(
                        context,
                        selectorFactory,
                        audioCapabilities2,
                        preferExtensionDecoders2,
                        messageHandler,
                        audioRendererEventListener,
                        audioDecoderFactory);
        renderersList.add(audioRenderer);
        TextRenderer textRenderer = new TextRenderer(textRendererOutput, messageHandler.getLooper());
        renderersList.add(textRenderer);
        Looper messageHandler2 = messageHandler.getLooper();
        // Four identical metadata renderers share one output and looper, and each takes its own
        // slot in the result.
        for (int i = 0; i < 4; i++) {
            final MetadataRenderer metadataRenderer =
                    new MetadataRenderer(metadataRendererOutput, messageHandler2);
            renderersList.add(metadataRenderer);
        }
        // Resulting order is video 0, audio 1, text 2, metadata 3 to 6, placeholder 7 and subtitle
        // 8, nine renderers in all.
        renderersList.add(new PlaceholderRenderer());
        SubtitleRenderer subtitleRenderer = new SubtitleRenderer(new FontProvider(context));
        renderersList.add(subtitleRenderer);
        Renderer[] array = renderersList.toArray(new Renderer[0]);
        return array;
    }
}
