/*
 * Keeps the base comparator's order and only on a tie orders by streamId parsed as a Long,
 * descending.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvVod

/**
 * Unparseable ids fall back to 0L, e.g. "x1" ranks below "5" but above "-3".
 */
private inline fun sortedByDescending2ThenBySelector(a: IptvVod): Comparable<*>? = a.streamId.toLongOrNull() ?: 0L

class DashboardThenByDescending2(private val base: Comparator<IptvVod>) : Comparator<IptvVod> {
    override fun compare(a: IptvVod, b: IptvVod): Int {
        val previousCompare = base.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(sortedByDescending2ThenBySelector(b), sortedByDescending2ThenBySelector(a))
    }
}
