package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Track selection constraints and preferences as built by a TrackSelectionBuilder; the overrides
 * and disabled renderers are copies, so later changes to the builder do not reach them.
 */
public class TrackSelectionParameters {
    public final int maxWidth;
    public final int maxHeight;
    public final int maxFrameRate;
    public final int maxBitrate;
    public final int maxAudioChannels;
    public final int maxAudioBitrate;
    public final boolean forceLowestBitrate;
    public final boolean forceHighestSupported;
    public final EmptyValue preferredAudioLanguage;
    public final EmptyValue preferredTextLanguage;
    public final EmptyValue preferredVideoLanguage;
    public final EmptyValue preferredAudioRole;
    public final EmptyValue preferredVideoRole;
    public final int maxViewportWidth;
    public final int maxViewportHeight;
    public final EmptyValue preferredTextRole;
    public final SelectionOverrides selectionOverrides;
    public final EmptyValue preferredLanguages;
    public final boolean allowMixedMimeTypes;
    public final EmptyValue preferredVideoRoleFlags;
    public final int selectionFlags;
    public final Map overrides;
    public final Set disabledRenderers;

    public TrackSelectionParameters(TrackSelectionBuilder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.maxFrameRate = builder.maxFrameRate;
        this.maxBitrate = builder.maxBitrate;
        this.maxAudioChannels = builder.maxAudioChannels;
        this.maxAudioBitrate = builder.maxAudioBitrate;
        this.forceLowestBitrate = builder.forceLowestBitrate;
        this.forceHighestSupported = builder.forceHighestSupported;
        this.preferredAudioLanguage = builder.preferredAudioLanguage;
        this.preferredTextLanguage = builder.preferredTextLanguage;
        this.preferredVideoLanguage = builder.preferredVideoLanguage;
        this.preferredAudioRole = builder.preferredAudioRole;
        this.preferredVideoRole = builder.preferredVideoRole;
        this.maxViewportWidth = builder.maxViewportWidth;
        this.maxViewportHeight = builder.maxViewportHeight;
        this.preferredTextRole = builder.preferredTextRole;
        this.selectionOverrides = builder.selectionOverrides;
        this.preferredLanguages = builder.preferredLanguages;
        this.allowMixedMimeTypes = builder.allowMixedMimeTypes;
        this.preferredVideoRoleFlags = builder.preferredVideoRoleFlags;
        this.selectionFlags = builder.selectionFlags;
        this.overrides = new HashMap(builder.overrides);
        this.disabledRenderers = new HashSet(builder.disabledRenderers);
    }
}
