package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List builder of the Engage request builders: c adds one item, d adds several, g returns what
 * was added as an unmodifiable list.
 */
public final class XF {
    private final ArrayList<Object> items = new ArrayList<>();

    public final XF c(Object item) {
        items.add(item);
        return this;
    }

    public final XF d(Iterable<?> more) {
        for (Object item : more) {
            items.add(item);
        }
        return this;
    }

    public final List<Object> g() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
