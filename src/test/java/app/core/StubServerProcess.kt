package app.core

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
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

    fun stop() {
        process?.destroy()
        process?.waitFor(5, TimeUnit.SECONDS)
    }
}
