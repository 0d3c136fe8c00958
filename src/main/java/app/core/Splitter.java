/*
 * Contract for splitting a character sequence with a text matcher, returning the pieces as an
 * iterator.
 */
package app.core;

import java.util.Iterator;

public interface Splitter {
    Iterator split(TextMatcher matcher, CharSequence charSequence);
}
