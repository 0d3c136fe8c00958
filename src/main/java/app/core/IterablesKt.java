/*
 * Helpers giving an iterable's size or a fallback, and flattening nested iterables into one list.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class IterablesKt extends IterableHelpers {
   public static int sizeOrDefault(Iterable iterable, int defaultSize) {
      Checks.notNullParam(iterable, "<this>");
      int size = defaultSize;
      if (iterable instanceof Collection) {
         size = ((Collection) iterable).size();
      }

      return size;
   }

   public static ArrayList flatten(Iterable iterable) {
      Checks.notNullParam(iterable, "<this>");
      ArrayList result = new ArrayList();
      Iterator iterator = iterable.iterator();

      while (iterator.hasNext()) {
         // Each element must itself be an Iterable; inner order is kept and empty input gives an
         // empty list.
         CollectionHelpers.addAll(result, (Iterable) iterator.next());
      }

      return result;
   }
}
