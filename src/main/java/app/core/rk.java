package app.core;

import java.util.List;

/**
 * An Engage continue-watching cluster: the entities of one account profile.
 */
public final class rk {
    public final y1 account;
    public final List<Object> entities;

    public rk(zb0 builder) {
        ClusterBuilder fields = (ClusterBuilder) builder.a;
        this.account = fields.b;
        this.entities = ((XF) fields.c).g();
    }
}
