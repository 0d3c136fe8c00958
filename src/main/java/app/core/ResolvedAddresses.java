/*
 * Value object holding resolved addresses, attributes and a service config; equality, hash and
 * string form all use the same three fields.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ResolvedAddresses {
    public final List addresses;
    public final Attributes attributes;
    public final ServiceConfig serviceConfig;

    public ResolvedAddresses(List list, Attributes attributes, ServiceConfig serviceConfig) {
        // Copies the caller's list before wrapping it, so later edits to that list don't show
        // here, and the stored list rejects changes.
        this.addresses = Collections.unmodifiableList(new ArrayList(list));
        // Only attributes is checked; serviceConfig is stored as given.
        LifecycleScopes.checkNotNull(attributes, "attributes");
        this.attributes = attributes;
        this.serviceConfig = serviceConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for it.
        if (!(obj instanceof ResolvedAddresses) ){ return false;
        }
        ResolvedAddresses other = (ResolvedAddresses) obj;
        if (CloseUtil.equal(this.addresses, other.addresses)) {

            if (CloseUtil.equal(this.attributes, other.attributes)) {

                return CloseUtil.equal(this.serviceConfig, other.serviceConfig);
            }

        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares.
        return Arrays.hashCode(new Object[]{this.addresses, this.attributes, this.serviceConfig});
    }

    public final String toString() { LockTable lockTable = IntRanges.toStringHelper((Object) this);
        lockTable.add(this.addresses, "addresses");
        lockTable.add(this.attributes, "attributes");
        lockTable.add(this.serviceConfig, "serviceConfig");
        return lockTable.toString();
    }
}
