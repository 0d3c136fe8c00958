package app.core;

import java.util.List;

/**
 * A path made of the segments left after dropping a prefix.
 */
public final class SubPath extends ResourcePath {
    public SubPath(List<String> segments) {
        super(segments);
    }

    @Override
    public final ResourcePath withSegments(List<String> list) {
        return new SubPath(list);
    }

    @Override
    public final String toPathString() {
        return String.join("/", this.segments);
    }
}
