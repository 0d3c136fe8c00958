package app.core;

/**
 * Fields of a continue-watching cluster builder (zb0.a): b the account profile (y1), c the list
 * builder (XF) of its entities (pW).
 */
public final class ClusterBuilder {
    public y1 b;
    public Object c = new XF();
}
