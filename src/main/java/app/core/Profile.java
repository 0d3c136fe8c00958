package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Value type whose equality and hash cover its fields. DEFAULT_VERSION is always 0.
 */
public final class Profile {
    public static final int DEFAULT_VERSION;
    public final String name;
    public final SourceKind source;
    public final TransformPolicy transform;
    public final ConfigType options;
    public final ScopeLevel scope;
    public final EmptyExtras strategy;

    static {
        DEFAULT_VERSION = 0;
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        ReadOnlyMap emptyMap = ArrayBackedMap.EMPTY;
        ArrayBackedList emptyList = ArrayBackedList.EMPTY;
        List list = Collections.EMPTY_LIST;
        ArrayBackedList emptyListAgain = ArrayBackedList.EMPTY;
        LiveBuilder liveBuilder = new LiveBuilder();
        EmptyExtras extras = EmptyExtras.EMPTY;
        clippingBuilder.build();
        liveBuilder.build();
        ConfigType config = ConfigType.EMPTY;
        Outlines.fieldKeys(0, 1, 2, 3, 4);
        MediaUtil.toKeyString(5);
    }

    public Profile(String name, ScopeLevel scope, SourceKind source, TransformPolicy transform, ConfigType options, EmptyExtras strategy) {
        this.name = name;
        this.source = source;
        this.transform = transform;
        this.options = options;
        this.scope = scope;
        this.strategy = strategy;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Profile) {
                Profile other = (Profile) o;
                String otherName = other.name;
                // Name, source, options and strategy are compared null-safely. Scope and transform
                // must be non-null, or equals throws.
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
        // Name, transform, scope and options must be non-null here. A null source adds 0.
        int result = name.hashCode() * 31;
        SourceKind source = this.source;
        result = (result + (source != null ? source.hashCode() : 0)) * 31;
        result = (this.transform.hashCode() + result) * 31;
        result = (scope.hashCode() + result) * 31;
        result = (options.hashCode() + result) * 31;
        // Throws when strategy is null. Strategy is not hashed, which still keeps equal profiles
        // hashing equally.
        Objects.requireNonNull(strategy);
        return result;
    }
}
