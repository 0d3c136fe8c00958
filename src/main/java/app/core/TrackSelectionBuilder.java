/*
 * Mutable builder for TrackSelectionParameters. Setters change fields and return this for
 * chaining, copyFrom loads every field from existing parameters, and build hands the builder
 * itself to the TrackSelectionParameters constructor. Overrides are kept per TrackGroup, with at
 * most one per track type when added through setSelectionOverride. Disabled renderers are kept as
 * a set of indexes.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TrackSelectionBuilder {
    /**
     * Size, rate, channel and bitrate limits start at Integer.MAX_VALUE in the no-argument
     * constructor.
     */
    public int maxWidth;
    public int maxHeight;
    public int maxFrameRate;
    public int maxBitrate;
    public int maxAudioChannels;
    public int maxAudioBitrate;
    public boolean forceLowestBitrate;
    public boolean forceHighestSupported;
    public EmptyValue preferredAudioLanguage;
    public EmptyValue preferredTextLanguage;
    public EmptyValue preferredVideoLanguage;
    public EmptyValue preferredAudioRole;
    public EmptyValue preferredVideoRole;
    public int maxViewportWidth;
    public int maxViewportHeight;
    public EmptyValue preferredTextRole;
    public SelectionOverrides selectionOverrides;
    public EmptyValue preferredLanguages;
    public boolean allowMixedMimeTypes;
    public EmptyValue preferredVideoRoleFlags;
    public int selectionFlags;
    /**
     * Keyed by TrackGroup; setSelectionOverride keeps at most one entry per track type.
     */
    public HashMap overrides;
    /**
     * Boxed renderer indexes; adding the same index twice stores one entry.
     */
    public HashSet disabledRenderers;

    /**
     * Starts with every limit at Integer.MAX_VALUE, both force flags true, every preference EMPTY,
     * default overrides and empty collections.
     */
    public TrackSelectionBuilder() {
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        this.maxFrameRate = Integer.MAX_VALUE;
        this.maxBitrate = Integer.MAX_VALUE;
        this.maxAudioChannels = Integer.MAX_VALUE;
        this.maxAudioBitrate = Integer.MAX_VALUE;
        this.forceLowestBitrate = true;
        this.forceHighestSupported = true;
        UnmodifiableIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
        EmptyValue emptyValue = EmptyValue.EMPTY;
        this.preferredAudioLanguage = emptyValue;
        this.preferredTextLanguage = emptyValue;
        this.preferredVideoLanguage = emptyValue;
        this.preferredAudioRole = emptyValue;
        this.preferredVideoRole = emptyValue;
        this.maxViewportWidth = Integer.MAX_VALUE;
        this.maxViewportHeight = Integer.MAX_VALUE;
        this.preferredTextRole = emptyValue;
        this.selectionOverrides = SelectionOverrides.DEFAULT;
        this.preferredLanguages = emptyValue;
        this.allowMixedMimeTypes = true;
        this.preferredVideoRoleFlags = emptyValue;
        this.selectionFlags = 0;
        this.overrides = new HashMap();
        this.disabledRenderers = new HashSet();
    }

    public TrackSelectionParameters build() {
        return new TrackSelectionParameters(this);
    }

    /**
     * Scalar fields and preference values are shared by reference, while the renderer set and
     * override map are copied, so later edits here do not touch the source's collections.
     */
    public final void copyFrom(TrackSelectionParameters trackSelectionParameters) {
        this.maxWidth = trackSelectionParameters.maxWidth;
        this.maxHeight = trackSelectionParameters.maxHeight;
        this.maxFrameRate = trackSelectionParameters.maxFrameRate;
        this.maxBitrate = trackSelectionParameters.maxBitrate;
        this.maxAudioChannels = trackSelectionParameters.maxAudioChannels;
        this.maxAudioBitrate = trackSelectionParameters.maxAudioBitrate;
        this.forceLowestBitrate = trackSelectionParameters.forceLowestBitrate;
        this.forceHighestSupported = trackSelectionParameters.forceHighestSupported;
        this.preferredVideoLanguage = trackSelectionParameters.preferredVideoLanguage;
        this.preferredAudioLanguage = trackSelectionParameters.preferredAudioLanguage;
        this.preferredTextLanguage = trackSelectionParameters.preferredTextLanguage;
        this.preferredAudioRole = trackSelectionParameters.preferredAudioRole;
        this.preferredVideoRole = trackSelectionParameters.preferredVideoRole;
        this.maxViewportWidth = trackSelectionParameters.maxViewportWidth;
        this.maxViewportHeight = trackSelectionParameters.maxViewportHeight;
        this.preferredTextRole = trackSelectionParameters.preferredTextRole;
        this.selectionOverrides = trackSelectionParameters.selectionOverrides;
        this.preferredLanguages = trackSelectionParameters.preferredLanguages;
        this.allowMixedMimeTypes = trackSelectionParameters.allowMixedMimeTypes;
        this.preferredVideoRoleFlags = trackSelectionParameters.preferredVideoRoleFlags;
        this.selectionFlags = trackSelectionParameters.selectionFlags;
        this.disabledRenderers = new HashSet(trackSelectionParameters.disabledRenderers);
        this.overrides = new HashMap(trackSelectionParameters.overrides);
    }

    public TrackSelectionBuilder clearPreferredLanguages() {
        // Goes through setPreferredLanguages with no entries, so it also sets allowMixedMimeTypes
        // to false.
        return setPreferredLanguages(new String[0]);
    }

    public TrackSelectionBuilder clearRendererOverrides(int rendererIndex) {
        // The argument is compared with each override's trackGroup.type, and removing through the
        // values iterator deletes the whole map entry.
        Iterator it = this.overrides.values().iterator();
        while (it.hasNext()) {
            if (((SelectionOverride) it.next()).trackGroup.type == rendererIndex) {
                it.remove();
            }
        }
        return this;
    }

    public TrackSelectionBuilder clearTunneling() {
        // Assigns -3 outright, which has every bit set except bit 1; flags set earlier are
        // overwritten rather than combined.
        this.selectionFlags = -3;
        return this;
    }

    public TrackSelectionBuilder disableSelectionFilter() {
        this.allowMixedMimeTypes = false;
        return this;
    }

    public TrackSelectionBuilder setPreferredLanguages(String... languages) {
        Copyable builder = ImmutableList.builder();
        // Each code goes through Constants.normalizeLanguageCode in the order given; a null entry
        // fails the getClass check with NullPointerException.
        for (String str : languages) {
            str.getClass();
            builder.add(Constants.normalizeLanguageCode(str));
        }
        this.preferredLanguages = builder.build();
        // Setting languages also clears allowMixedMimeTypes, even when the list is empty.
        this.allowMixedMimeTypes = false;
        return this;
    }

    public TrackSelectionBuilder setSelectionOverride(SelectionOverride override) {
        TrackGroup trackGroup = override.trackGroup;
        // Clearing the type first keeps one override per track type: adding one for audio group B
        // removes an earlier one for audio group A.
        clearRendererOverrides(trackGroup.type);
        this.overrides.put(trackGroup, override);
        return this;
    }

    public TrackSelectionBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
        // Indexes are autoboxed; removing one that is absent changes nothing.
        if (disabled) {
            this.disabledRenderers.add(rendererIndex);
        } else {
            this.disabledRenderers.remove(rendererIndex);
        }
        return this;
    }

    /**
     * Sets no field, so limits are 0, flags are false and every reference is null, including both
     * collections; copyFrom fills all of them.
     */
    public TrackSelectionBuilder(int i) {
    }
}
