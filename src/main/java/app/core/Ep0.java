package app.core;

/**
 * A track group: a is the number of formats and d the formats.
 */
public final class Ep0 {
    public final int a;
    public final Xz[] d;

    public Ep0(Xz... formats) {
        this.a = formats.length;
        this.d = formats;
    }
}
