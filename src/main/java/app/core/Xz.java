package app.core;

/**
 * A track format: o is the sample MIME type, v the width and w the height in pixels (-1 when
 * unknown).
 */
public class Xz {
    public String o;
    public int v = -1;
    public int w = -1;

    public Xz() {
    }

    /** A format with the builder's sample MIME type. */
    public Xz(Wz builder) {
        this.o = builder.n;
    }
}
