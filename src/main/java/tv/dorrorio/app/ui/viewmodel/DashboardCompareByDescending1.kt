/*
 * Orders IptvVod items newest first by addedAt; swapping the arguments to compareValues also puts
 * null addedAt values last.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvVod

private inline fun sortedByDescending1Selector(a: IptvVod): Comparable<*>? = a.addedAt

class DashboardCompareByDescending1 : Comparator<IptvVod> {
    override fun compare(a: IptvVod, b: IptvVod): Int = compareValues(sortedByDescending1Selector(b), sortedByDescending1Selector(a))
}
