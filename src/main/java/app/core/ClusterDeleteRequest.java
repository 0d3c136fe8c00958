package app.core;

import java.util.List;

/**
 * An Engage delete request: a the cluster type codes to remove.
 */
public final class ClusterDeleteRequest {
    public List a;
}
