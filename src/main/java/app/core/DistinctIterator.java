/*
 * Lazily yields the source elements whose key, from keySelector, has not been seen before; the
 * first element for each key wins and later ones are skipped.
 */
package app.core;

import java.util.HashSet;
import java.util.Iterator;

public final class DistinctIterator extends AbstractIterator {
  public final Iterator source;
  public final ResultCallback2 keySelector;
  public final HashSet observed = new HashSet();

  public DistinctIterator(Iterator source, ResultCallback2 keySelector) {
    super();
    Checks.checkNotNullParameter(source, "source");
    this.source = source;
    this.keySelector = keySelector;
  }

  @Override
  public final void computeNext() {
    while (source.hasNext()) {
      final Object next = source.next();
      final Object key = keySelector.invoke(next);
      // HashSet.add returns false for a repeated key, so with keys a, b, a only the first two
      // elements are yielded.
      if (observed.add(key)) {
        // state 1: a value is ready
        nextValue = next;
        state = 1;
        return;
      }
    }
    // state 2: iteration is done
    state = 2;
  }
}
