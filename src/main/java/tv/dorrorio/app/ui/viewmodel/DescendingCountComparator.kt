package tv.dorrorio.app.ui.viewmodel

/** Comparator for sorting category entries by count descending. */
internal class DescendingCountComparator : Comparator<Map.Entry<String, Int>> {
  /**
   * Arguments are swapped for descending order: count 5 sorts before count 2.
   */
  override fun compare(a: Map.Entry<String, Int>, b: Map.Entry<String, Int>) =
    compareValues(b.value, a.value)
}
