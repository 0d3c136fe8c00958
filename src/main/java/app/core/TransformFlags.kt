package app.core

/**
 * The transform of IptvFragment's busy ring, as emitFlags applies it to a combine's three values:
 * busy while the session, the VOD list or the series details load.
 */
fun transformFlags(session: Boolean, vod: Boolean, series: Boolean): Boolean = session || vod || series
