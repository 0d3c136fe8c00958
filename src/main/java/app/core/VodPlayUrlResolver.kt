/*
 * Resolves a VOD play URL through a MagClient session and a quality command. cmd is returned
 * unchanged when normalizing fails, no session is obtained, or the result is not an http or https
 * URL.
 */
package app.core

internal suspend fun resolveVodPlayUrl(
    client: MagClient,
    cmd: String,
    host: String,
    mac: String,
    qualityKey: String,
): String {
    val qualityCmd = client.normalizeCommand(cmd) ?: return cmd
    val sess = client.obtainSession(host, mac) ?: return cmd
    val log = AppLog.logger
    log.debug("MagClient: resolveVodPlayUrl cmd=[$qualityCmd] vodType=$qualityKey")
    val result = client.resolveQualityCommand(sess, qualityCmd, qualityKey)
    log.debug("MagClient: resolveVodPlayUrl result=[$result]")
    return if (result.startsWith("http://") || result.startsWith("https://")) result else cmd
}
