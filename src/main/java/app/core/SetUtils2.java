package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A read-only copy of a list, under the name the code calls.
 */
public final class SetUtils2 {
    private SetUtils2() {
    }

    public static <T> List<T> unmodifiableCopy(Collection<? extends T> items) {
        return Collections.unmodifiableList(new ArrayList<T>(items));
    }
}
