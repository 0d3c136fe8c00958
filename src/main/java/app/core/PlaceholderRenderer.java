package app.core;

import androidx.media3.exoplayer.NoSampleRenderer;

/**
 * A renderer that takes no samples and renders nothing; it keeps a slot in the renderer list.
 */
public final class PlaceholderRenderer extends NoSampleRenderer {
    @Override
    public String getName() {
        return "PlaceholderRenderer";
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
