package app.core;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;

/**
 * What a progressive media source is made of for one item (DeferredTask kind 2): the item, where
 * its data comes from, the extractors, the DRM session manager and the load error policy.
 */
public final class ProfileRequest {
    public final Profile item;
    public final DataSource.Factory dataSourceFactory;
    public final ProgressiveMediaExtractor.Factory extractorFactory;
    public final DrmSessionManager drmSessionManager;
    public final RGSerializer loadErrorPolicy;

    public ProfileRequest(Profile item, DataSource.Factory dataSourceFactory, ProgressiveMediaExtractor.Factory extractorFactory,
            DrmSessionManager drmSessionManager, RGSerializer loadErrorPolicy) {
        this.item = item;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorPolicy = loadErrorPolicy;
    }
}
