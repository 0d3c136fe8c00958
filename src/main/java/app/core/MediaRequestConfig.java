/*
 * Mutable holder of media request options. The no-argument constructor fills in empty defaults,
 * and the UUID constructor adds a request id on top of them.
 */
package app.core;

import android.net.Uri;

import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public final class MediaRequestConfig {
    public boolean autoPlay;
    public ImmutableMap qualityLevel;
    public byte[] payload;
    public boolean enabled;
    public ImmutableList policy;
    public Uri iconUri;
    public UUID requestId;

    public MediaRequestConfig(UUID requestId) {
        this();
        this.requestId = requestId;
    }

    public MediaRequestConfig() {
        qualityLevel = ImmutableMap.of();
        enabled = true;
        Iterator key = Collections.emptyIterator();
        policy = ImmutableList.of();
    }

    /**
     * Sets nothing, so every field keeps its Java default: booleans are false and references are
     * null.
     */
    public MediaRequestConfig(int i) {
    }
}
