/*
 * Immutable pairing of a time value with a KV array, with value equality and copy-on-append
 * merging. appendEntries and merge return the receiver itself when there is nothing to add.
 * Otherwise they return a new instance holding the old entries followed by the new ones, with the
 * same time. The varargs and List constructors set the time to the same default that toString
 * omits.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

import app.core.KV;
import app.core.Zs0;
import app.core.rn;

public final class TimedEntries {
    public final long presentationTimeUs;
    public final KV[] entries;

    public TimedEntries(KV... entries) {
        this(-9223372036854775807L, entries);
    }

    public final TimedEntries appendEntries(KV... newEntries) {
        if (newEntries.length == 0) {
            // Returning this for an empty argument avoids copying the array.
            return this;
        }
        String tag = Zs0.a;
        KV[] existing = this.entries;
        Object[] os = Arrays.copyOf(existing, existing.length + newEntries.length);
        // For example, 2 existing and 3 new entries give a 5-element array with the new entries at
        // indices 2 to 4.
        System.arraycopy(newEntries, 0, os, existing.length, newEntries.length);
        // Arrays.copyOf keeps the runtime component type of existing, which is why this cast to
        // KV[] succeeds.
        KV[] merged = (KV[]) os;
        // The time is kept from this instance. In merge, the other instance's time is discarded.
        return new TimedEntries(this.presentationTimeUs, merged);
    }

    public final TimedEntries merge(TimedEntries other) {
        if (other == null) {
            // A null other is treated as having no entries.
            return this;
        }
        return appendEntries(other.entries);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            // Uses an exact class comparison. Equality requires the same entries in the same order
            // and the same time.
            if (TimedEntries.class == clazz) {
                TimedEntries other = (TimedEntries) o;
                if (Arrays.equals(this.entries, other.entries) && this.presentationTimeUs == other.presentationTimeUs) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The array hash is multiplied by 31 and then rn.s of the time is added, so the hash uses
        // both fields that equals compares.
        int result = Arrays.hashCode(this.entries) * 31;
        return rn.s(this.presentationTimeUs) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("entries=").append(Arrays.toString(this.entries));
        long presentationTimeUs = this.presentationTimeUs;
        // The time is left out of the text when it equals the default that the varargs constructor
        // uses.
        return builder.append(presentationTimeUs == -9223372036854775807L ? "" : ", presentationTimeUs=" + presentationTimeUs).toString();
    }

    public TimedEntries(long presentationTimeUs, KV... entries) {
        this.presentationTimeUs = presentationTimeUs;
        // The array is stored as passed, without copying, so later writes to the caller's array
        // show through here.
        this.entries = entries;
    }

    public TimedEntries(List entryList) {
        // toArray(new KV[0]) yields a KV[] even for an empty list. An element that is not a KV
        // throws ArrayStoreException.
        this((KV[]) entryList.toArray(new KV[0]));
    }
}
