/*
 * Sorts IptvVod items by addedAt in descending order, so any item whose addedAt is null ends up
 * after all dated items.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvVod

private inline fun sortedByDescending2Selector(a: IptvVod): Comparable<*>? = a.addedAt

class DashboardCompareByDescending2 : Comparator<IptvVod> {
    override fun compare(a: IptvVod, b: IptvVod): Int = compareValues(sortedByDescending2Selector(b), sortedByDescending2Selector(a))
}
