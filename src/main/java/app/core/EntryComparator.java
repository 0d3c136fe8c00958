package app.core;

import java.util.Comparator;
import java.util.Map;

/** Orders remote-button mappings (kind 23) by key code, so the list keeps one order. */
public final class EntryComparator implements Comparator<Object> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        int left = ((Number) ((Map.Entry) a).getKey()).intValue();
        int right = ((Number) ((Map.Entry) b).getKey()).intValue();
        return Integer.compare(left, right);
    }
}
