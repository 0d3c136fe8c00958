package app.core;

import android.net.Uri;

import java.util.UUID;

public final class MediaRequestConfig {
    public boolean autoPlay;
    public QualityLevel qualityLevel;
    public byte[] payload;
    public boolean enabled;
    public EmptyValue policy;
    public Uri iconUri;
    public UUID requestId;

    /**
     * Runs the no-arg defaults first, then sets the id.
     */
    public MediaRequestConfig(UUID requestId) {
        this();
        this.requestId = requestId;
    }

    public MediaRequestConfig() {
        qualityLevel = QualityLevel.DEFAULT;
        enabled = true;
        DefaultKey key = SharedDefaults.EMPTY_ITERATOR;
        policy = EmptyValue.INSTANCE;
    }

    /**
     * Leaves every field at the Java default: qualityLevel and policy null, enabled false.
     */
    public MediaRequestConfig(int i) {
    }
}
