package app.core;

import java.util.Set;

/**
 * A set taking part in a set view.
 */
public interface ItemSet extends Set {
}
