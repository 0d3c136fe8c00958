package app.core;

/**
 * A named marker value (kotlinx.coroutines' internal Symbol), compared by identity; kind is the
 * number the copied code passes with it.
 */
public final class x1 {
    public final String a;
    public final int kind;

    public x1(String name, int kind) {
        this.a = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
