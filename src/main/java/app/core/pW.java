/*
 * Copies an oW builder's fields into final ones, building the image and link lists from their list
 * builders, and rejects an empty name or no links with IllegalArgumentException.
 */
package app.core;

import android.text.TextUtils;

import java.util.List;

/**
 * An Engage video entity: one tile of the continue-watching row.
 */
public final class pW {
    public final String name;
    public final String entityId;
    public final List<Object> images;
    public final Long lastEngagementTime;
    public final int watchNextType;
    public final Long position;
    public final Long duration;
    public final String label;
    public final List<Object> links;

    public pW(oW builder) {
        // The cast requires the builder's identity part to be a Zv0.
        Zv0 identity = (Zv0) builder.a.f;
        this.name = builder.a.a;
        this.entityId = identity.b;
        this.images = ((XF) identity.c).g();
        this.lastEngagementTime = builder.a.b;
        this.watchNextType = builder.a.c;
        this.position = builder.a.d;
        this.duration = builder.b;
        this.label = builder.a.e;
        this.links = builder.f.g();
        // TextUtils.isEmpty also counts a null name as empty.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Entity name cannot be empty");
        }
        if (links.isEmpty()) {
            throw new IllegalArgumentException("Play back uris cannot be empty");
        }
    }
}
