package app.core;

import java.util.Collections;
import java.util.Set;

/**
 * Emoji the system draws itself, for systems older than API 34: none are known there.
 */
public final class CollectFlow {
    private CollectFlow() {
    }

    public static Set fallbackSets() {
        return Collections.emptySet();
    }
}
