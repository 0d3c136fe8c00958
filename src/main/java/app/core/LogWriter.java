/*
 * Adapts a Writer to Android's debug log: characters build up in a reusable buffer, and each
 * newline, flush or close sends the pending text as one Log.d line under the fixed tag and then
 * empties the buffer.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer implements AutoCloseable {

    public final StringBuilder buffer;

    public final String tag;
    {
        StringBuilder sb = new StringBuilder(128); // reused StringBuilder
        this.buffer = sb;
    }

    public LogWriter() {
        tag = "FragmentManager";
    }

    @Override
    public final void close() {
        logBuffer();
    }

    // Logs the buffered line, if any, and clears the buffer
    public final void logBuffer() {
        StringBuilder buffer = this.buffer;
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void flush() {
        logBuffer();
    }

    @Override
    public final void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuf[off + i];
            // The newline itself is never appended; it only ends the current line, and an empty
            // buffer produces no log call.
            if (c == '\n') {
                logBuffer();
            } else {
                buffer.append(c);
            }
        }
    }
}
