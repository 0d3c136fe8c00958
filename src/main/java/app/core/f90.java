package app.core;

import java.util.Collections;
import java.util.List;

/**
 * Holds the empty immutable list (e).
 */
public final class f90 {
    public static final List e = Collections.emptyList();
}
