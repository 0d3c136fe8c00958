package app.core

/**
 * One entry of the Sports sidebar: a league ([key], [name], ESPN [path] such as "soccer/eng.1"),
 * cricket (its own scoreboard API), a tournament sport (F1, tennis, golf: one card per event), or
 * the "live" / "mine" filters.
 */
class ChannelItem(
    @JvmField val key: String,
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val isCricket: Boolean = false,
    @JvmField val isTournament: Boolean = false,
) {
    @JvmField val code: String = key
    @JvmField val sport: String = path
    @JvmField val leagueName: String = name
    val isLive: Boolean get() = key == "live"
    val isMine: Boolean get() = key == "mine"
    val isLiveFilter: Boolean get() = isLive
    val isMyTeamsFilter: Boolean get() = isMine
}
