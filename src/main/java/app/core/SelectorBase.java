package app.core;

/**
 * Base of a selector; kind tells which one it is.
 */
public abstract class SelectorBase {
    public final int kind;

    public SelectorBase(int kind) {
        this.kind = kind;
    }
}
