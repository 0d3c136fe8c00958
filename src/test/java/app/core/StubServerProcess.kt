package app.core

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/** The stand-in server (stubs/server) in its own process for a test class: start() gives its base URL. */
class StubServerProcess {
    private var process: Process? = null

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
