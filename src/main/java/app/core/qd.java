package app.core;

import java.util.Comparator;

/**
 * A comparator that a compound ordering consults.
 */
public interface qd extends Comparator {
}
