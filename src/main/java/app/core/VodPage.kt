package app.core

import tv.dorrorio.app.data.model.iptv.IptvVod

/**
 * One page of a VOD category: its titles, the category's total, rows per page, the page number,
 * and whether the source reported the total.
 */
data class VodPage(val items: List<IptvVod>, val total: Int, val perPage: Int, val page: Int, val totalKnown: Boolean)
