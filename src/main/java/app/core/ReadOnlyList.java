package app.core;

import java.util.AbstractList;

/**
 * An immutable list.
 */
public abstract class ReadOnlyList extends AbstractList<Object> {
}
