package app.core;

/**
 * Common fields of an Engage entity builder (oW.a): a the title, b the last engagement time
 * (epoch ms), c the watch-next type, d the last playback position (ms), e the label shown on the
 * tile, f the identity part (Zv0).
 */
public final class EntityBuilder {
    public String a;
    public Long b;
    public int c;
    public Long d;
    public String e;
    public Object f = new Zv0();
}
