/*
 * Wraps a Bundle so that two wrappers are equal when their bundles hold the same keys and each
 * key's values match under ParcelWriter.objectsEqual. A null bundle equals only another null
 * bundle. hashCode uses only the key set, which fits equals because equal bundles always have
 * equal key sets.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

public final class BundleWrapper implements OptionsMarker {
    /**
     * Shared wrapper around one fresh, empty Bundle.
     */
    public static final BundleWrapper EMPTY = new BundleWrapper(new Bundle());
    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BundleWrapper)) {
            return false;
        } else {
            BundleWrapper extrasW = (BundleWrapper) o;
            BaseBundle thisExtras = this.bundle;
            BaseBundle otherExtras = extrasW.bundle;
            if (thisExtras != null && otherExtras != null) {
                // Equal sizes plus a one-way containsAll are enough: if this bundle holds every
                // key of the other and both have the same count, the key sets are identical.
                if (thisExtras.size() != otherExtras.size()) {
                    return false;
                } else {
                    Set thisKeys = thisExtras.keySet();
                    Set otherKeys = otherExtras.keySet();
                    if (!thisKeys.containsAll(otherKeys)) {
                        return false;
                    } else {
                        Iterator keys = thisKeys.iterator();

                        Object thisValue;
                        Object otherValue;
                        // The loop returns true once every key has matched, and the first value
                        // pair that differs ends the loop with false.
                        do {
                            if (!keys.hasNext()) {
                                return true;
                            }

                            String key = (String) keys.next();
                            thisValue = thisExtras.get(key);
                            otherValue = otherExtras.get(key);
                        } while (ParcelWriter.objectsEqual(thisValue, otherValue));

                        return false;
                    }
                }
            } else {
                // When either bundle is null, the wrappers are equal only if both are null.
                return thisExtras == otherExtras;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.bundle == null ? 0 : this.bundle.keySet().hashCode();
    }
}
