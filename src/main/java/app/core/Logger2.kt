package app.core

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/**
 * Log tree. [kind] 0 sends warnings and errors to Crashlytics, 1 appends them to the
 * log file, 2 is the forest that forwards every call to the planted trees.
 */
class Logger2(val kind: Int) {

    /** Next log call's tag on this thread (cleared after that call). Per planted tree. */
    val tag = ThreadLocal<String>()

    /**
     * Only the forest forwards. Other trees log at DEBUG, which both kinds 0 and 1 then drop.
     */
    fun debug(message: String?, vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.debug(message, *args) }
        } else {
            log(Log.DEBUG, null, message, *args)
        }
    }

    /** Info lines: the forest forwards them; kinds 0 and 1 drop them like DEBUG. */
    fun i(message: String?, vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.i(message, *args) }
        } else {
            log(Log.INFO, null, message, *args)
        }
    }

    fun setNextTag(tag: String?) {
        // The tag is set on each planted tree, and each tree clears its own copy on its next log
        // call.
        for (tree in LoggerRegistry.treeArray) {
            tree.tag.set(tag)
        }
    }

    fun plant(tree: Logger2) {
        // A forest planted into itself would forward every call back to itself without end.
        if (tree === this) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val trees = LoggerRegistry.trees
        // A new snapshot array is published under the lock, so the forwarding loops can read
        // treeArray without locking.
        synchronized(trees) {
            trees.add(tree)
            LoggerRegistry.treeArray = trees.toTypedArray()
        }
    }

    fun warn(message: String?, vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.warn(message, *args) }
        } else {
            log(Log.WARN, null, message, *args)
        }
    }

    /** Logs the missing-token handshake error; [args] are passed as its format arguments. */
    fun error(vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.error(*args) }
        } else {
            log(Log.ERROR, null, "MagClient: no token in handshake response", *args)
        }
    }

    fun errorThrowable(t: Throwable?, message: String?, vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.errorThrowable(t, message, *args) }
        } else {
            log(Log.ERROR, t, message, *args)
        }
    }

    /** warn and error with a throwable first, as the callers write them. */
    fun warn(t: Throwable?, message: String?, vararg args: Any?) = warnThrowable(t, message, *args)

    fun error(t: Throwable?, message: String?, vararg args: Any?) = errorThrowable(t, message, *args)

    fun warnThrowable(t: Throwable?, message: String?, vararg args: Any?) {
        if (kind == 2) {
            LoggerRegistry.treeArray.forEach { it.warnThrowable(t, message, *args) }
        } else {
            log(Log.WARN, t, message, *args)
        }
    }

    fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        // The tag is read and cleared first, so it applies to this call only, even if the call
        // returns early.
        val combinedTag = tag.get()?.also { tag.remove() }

        val formatted: String = when {
            // The message is formatted only when args are given, so a message with a bare "%" and
            // no args is logged as is.
            !message.isNullOrEmpty() && args.isNotEmpty() -> String.format(message, *args)
            !message.isNullOrEmpty() -> message
            // With a throwable but no message, the stack trace becomes the message. If there is
            // neither, nothing is logged.
            t != null -> fmtThrow(t)
            else -> return
        }

        // The stack trace is appended only when it is not already the message.
        val maskedMessage: String = if (t != null && !message.isNullOrEmpty())
            "$formatted\n${fmtThrow(t)}"
        else
            formatted

        when (kind) {
            0 -> {
                if (priority < Log.WARN) return
                val safeMessage = UrlLinker.linkify(maskedMessage)
                val finalMessage =
                    if (combinedTag.isNullOrBlank()) safeMessage
                    else "[$combinedTag] $safeMessage"

                // Only errors that carry a throwable are recorded as exceptions. Warnings with a
                // throwable are logged as text.
                if (t != null && priority >= Log.ERROR) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    if (finalMessage.isNotBlank()) {
                        crashlytics.log(finalMessage)
                    }
                    crashlytics.recordException(t)
                } else {
                    FirebaseCrashlytics.getInstance().log(finalMessage)
                }
            }

            1 -> {
                // The lock serializes appends and truncation across threads.
                synchronized(ErrorLog.lock) {
                    val file = ErrorLog.file ?: return
                    // Only errors and warnings reach the file.
                    val levelChar = when (priority) {
                        Log.ERROR -> 'E'
                        Log.WARN -> 'W'
                        else -> return
                    }
                    try {
                        val sb = StringBuilder()
                        sb.append(ErrorLog.TS_FMT.format(Date()))
                        sb.append(' ').append(levelChar).append(' ')
                        if (!combinedTag.isNullOrBlank()) {
                            sb.append('[').append(combinedTag).append("] ")
                        }
                        sb.append(UrlLinker.linkify(maskedMessage))
                        if (t != null) {
                            // The exception message is cut to 200 characters.
                            sb.append("  — ").append(t.javaClass.simpleName)
                                .append(": ").append(UrlLinker.linkify(t.message ?: "").take(200))
                        }
                        sb.append('\n')

                        // Once the file passes 200 000 bytes, only its last 100 000 characters are kept.
                        if (file.length() > 200_000L) {
                            val all = file.readText()
                            file.writeText(all.takeLast(100_000))
                        }
                        file.appendText(sb.toString())
                    } catch (e: Exception) {
                    }
                }
            }

            else -> throw AssertionError()
        }
    }

    private fun fmtThrow(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
