/*
 * Mutable routing settings for one source Format, with a copy constructor that copies every field.
 */
package app.core;

import android.media.AudioDeviceInfo;

import androidx.media3.common.Format;

public final class RouteConfig {
    public final Format source;
    public RoutingMode routingMode;
    public AudioDeviceInfo device;
    public boolean enabled;
    public int streamType;
    public int preferredId;
    public boolean prepared;
    public int sessionId;

    public RouteConfig(Format source) {
        this.source = source;
        this.routingMode = RoutingMode.DEFAULT;
        this.streamType = 0;
        // preferredId and sessionId start at -1, enabled and prepared start false, and device
        // starts null.
        this.preferredId = -1;
        this.sessionId = -1;
    }

    /**
     * Shallow copy: source, routingMode and device are shared references.
     */
    public RouteConfig(RouteConfig source) {
        this.source = source.source;
        this.routingMode = source.routingMode;
        this.device = source.device;
        this.enabled = source.enabled;
        this.streamType = source.streamType;
        this.preferredId = source.preferredId;
        this.prepared = source.prepared;
        this.sessionId = source.sessionId;
    }
}
