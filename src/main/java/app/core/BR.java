package app.core;

import java.util.Arrays;

import kotlinx.serialization.json.internal.StringOpsKt;

/**
 * Collects JSON text in a char buffer (kotlinx.serialization's JsonToStringWriter): c holds the
 * text and size how much of it is used. writeQuoted escapes with the library's printQuoted.
 */
public final class BR {
    public char[] c = new char[128];
    public int size;

    public void write(String text) {
        int length = text.length();
        if (this.size + length > this.c.length) {
            this.c = Arrays.copyOf(this.c, Math.max(this.size + length, this.c.length * 2));
        }
        text.getChars(0, length, this.c, this.size);
        this.size += length;
    }

    public void writeLong(long value) {
        write(Long.toString(value));
    }

    public void writeQuoted(String text) {
        StringBuilder quoted = new StringBuilder(text.length() + 2);
        StringOpsKt.printQuoted(quoted, text);
        write(quoted.toString());
    }

    @Override
    public String toString() {
        return new String(this.c, 0, this.size);
    }
}
