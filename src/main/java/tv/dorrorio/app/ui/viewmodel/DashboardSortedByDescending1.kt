/*
 * Sorts IptvVod items newest first by addedAt, with null dates last.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvVod

class DashboardSortedByDescending1 : Comparator<IptvVod> {
    override fun compare(a: IptvVod, b: IptvVod): Int = compareValues(b.addedAt, a.addedAt)
}
