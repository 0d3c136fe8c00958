package app.core;

/**
 * Builder of the cluster types a delete request names: b the list builder (XF) of type codes.
 * kind is the code the builder was made with.
 */
public final class T30 {
    public final int kind;
    public final Object b = new XF();

    public T30(int kind) {
        this.kind = kind;
    }
}
