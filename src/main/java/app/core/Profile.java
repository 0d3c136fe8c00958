/*
 * Holds a name and five media configuration parts as one immutable value. equals compares all six
 * fields. hashCode mixes five of them and only null-checks strategy, so equal profiles still share
 * a hash.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.media3.common.MediaItem;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public final class Profile {
    /**
     * Set to 0 in the static initializer.
     */
    public static final int DEFAULT_VERSION;
    public final String name;
    /**
     * May be null: hashCode maps a null source to 0, and equals compares it with Objects.equals.
     */
    public final MediaItem.LocalConfiguration source;
    public final MediaItem.LiveConfiguration transform;
    public final MediaItem.RequestMetadata options;
    public final MediaItem.ClippingProperties scope;
    public final EmptyExtras strategy;

    static {
        // Assigns DEFAULT_VERSION, then builds default builders and empty collections and calls
        // Outlines.fieldKeys and MediaUtil.toKeyString. None of these results is stored.
        DEFAULT_VERSION = 0;
        MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
        ImmutableMap emptyMap = ImmutableMap.of();
        ImmutableList emptyList = ImmutableList.of();
        List list = Collections.EMPTY_LIST;
        ImmutableList emptyListAgain = ImmutableList.of();
        MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
        EmptyExtras extras = EmptyExtras.EMPTY;
        clippingBuilder.build();
        liveBuilder.build();
        MediaItem.RequestMetadata config = MediaItem.RequestMetadata.EMPTY;
        Outlines.fieldKeys(0, 1, 2, 3, 4);
        MediaUtil.toKeyString(5);
    }

    /**
     * The parameter order (name, scope, source, transform, options, strategy) differs from the
     * field order, so callers must pass scope second. References are stored without checks.
     */
    public Profile(String name, MediaItem.ClippingProperties scope, MediaItem.LocalConfiguration source, MediaItem.LiveConfiguration transform, MediaItem.RequestMetadata options, EmptyExtras strategy) {
        this.name = name;
        this.source = source;
        this.transform = transform;
        this.options = options;
        this.scope = scope;
        this.strategy = strategy;
    }

    @Override
    public final boolean equals(Object o) {
        // Checks identity first. Otherwise the other object must be a Profile with equal fields;
        // scope and transform are called directly, so this instance's two must be non-null.
        if (this != o) {
            if (o instanceof Profile) {
                Profile other = (Profile) o;
                String otherName = other.name;
                if (Objects.equals(this.name, otherName) && scope.equals(other.scope) && Objects.equals(source, other.source)
                        && transform.equals(other.transform) && Objects.equals(options, other.options)
                        && Objects.equals(strategy, other.strategy)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31: ((((h(name)·31 + h(source))·31 + h(transform))·31 +
        // h(scope))·31 + h(options))·31. For example, name hash 1 and all other hashes 0 gives 31⁵
        // = 28629151. name, transform, scope and options must be non-null here.
        int result = name.hashCode() * 31;
        MediaItem.LocalConfiguration source = this.source;
        result = (result + (source != null ? source.hashCode() : 0)) * 31;
        result = (this.transform.hashCode() + result) * 31;
        result = (scope.hashCode() + result) * 31;
        result = (options.hashCode() + result) * 31;
        // strategy is only checked for null and is not mixed into the hash.
        Objects.requireNonNull(strategy);
        return result;
    }
}
