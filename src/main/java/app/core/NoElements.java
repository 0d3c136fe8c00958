package app.core;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty list of annotations a descriptor returns.
 */
public final class NoElements {
    public static final List INSTANCE = Collections.emptyList();
}
