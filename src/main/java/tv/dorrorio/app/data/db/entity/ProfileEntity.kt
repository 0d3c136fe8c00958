/*
 * Holds one profile row, whose createdAt defaults to the construction time in epoch milliseconds.
 */
package tv.dorrorio.app.data.db.entity

data class ProfileEntity(
    val id: Long = 0,
    val name: String,
    val colorIdx: Int = 0,
    val startupTab: String = "live_tv",
    val createdAt: Long = System.currentTimeMillis()
)
