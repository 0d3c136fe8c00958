package app.core;

/**
 * Builder of an Engage continue-watching cluster (rk); a holds its fields. kind and flag are the
 * codes the builder was made with.
 */
public final class zb0 {
    public final int kind;
    public final boolean flag;
    public final Object a = new ClusterBuilder();

    public zb0(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
