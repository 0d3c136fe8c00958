package app.core;

/**
 * Prints JSON values to a BR writer (kotlinx.serialization's Composer): i prints text as it is, k
 * prints it quoted, and d, j, g and h print a byte, short, int and long, which subclasses such as
 * UnsignedWriter print another way. kind is kept as the callers pass it; the members here behave
 * the same for every kind.
 */
public class md {
    public final BR writer;
    public final int kind;

    public md(BR writer, int kind) {
        this.writer = writer;
        this.kind = kind;
    }

    public void d(byte value) {
        this.writer.writeLong(value);
    }

    public void j(short value) {
        this.writer.writeLong(value);
    }

    public void g(int value) {
        this.writer.writeLong(value);
    }

    public void h(long value) {
        this.writer.writeLong(value);
    }

    public final void i(String value) {
        this.writer.write(value);
    }

    public final void k(String value) {
        this.writer.writeQuoted(value);
    }
}
