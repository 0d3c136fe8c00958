package app.core;

/**
 * The Engage account profile a cluster is published for: a the account id.
 */
public final class y1 {
    public String a;
}
