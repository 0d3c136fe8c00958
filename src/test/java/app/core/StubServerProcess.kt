package app.core

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.rules.ExternalResource

/**
 * The stand-in server (stubs/server) in its own process: start() gives its base URL. As a class rule
 * it runs for the test class, with the URL in [base].
 */
class StubServerProcess : ExternalResource() {
    private var process: Process? = null
    lateinit var base: String

    override fun before() {
        base = start()
    }

    override fun after() = stop()

    fun start(): String {
        val java = System.getProperty("java.home") + "/bin/java"
        val started = ProcessBuilder(java, "stubs/server/StubServer.java", "stubs/server/data", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        process = started
        val line = BufferedReader(InputStreamReader(started.inputStream)).readLine()
        return "http://127.0.0.1:" + line.removePrefix("STUB_PORT=").trim()
    }

    /** Opens the newest link that the sign-in service mailed to [email], as its owner clicks it in the mail. */
    fun openMailedLink(email: String) {
        val mails = JSONObject(get("/auth/v1/mail?email=" + URLEncoder.encode(email, "UTF-8"))).getJSONArray("mails")
        URL(mails.getJSONObject(mails.length() - 1).getString("link")).readText()
    }

    /** The ids of the documents in a cloud collection (e.g. users/<uid>/sources), read with the service's admin key. */
    fun documents(collection: String): List<String> {
        val docs = JSONObject(get("/docs/v1/$collection")).getJSONArray("documents")
        return (0 until docs.length()).map { docs.getJSONObject(it).getString("id") }
    }

    /** One cloud document's fields (e.g. users/<uid>/settings/secure), read with the service's admin key. */
    fun document(path: String): JSONObject = JSONObject(get("/docs/v1/$path"))

    private fun get(path: String): String {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("apikey", "dorrorio-local-service-key")
        c.setRequestProperty("Authorization", "Bearer dorrorio-local-service-key")
        return c.inputStream.reader().readText()
    }

    fun stop() {
        process?.destroy()
        process?.waitFor(5, TimeUnit.SECONDS)
    }
}
