/*
 * Immutable value holding a channel name, a URL and an enabled flag. Equality is by value over
 * those three fields, and toString yields the name alone.
 */
package app.core;

import java.util.Arrays;

public final class ChannelEntry2 {
    public final String name;
    public final String url;
    public final boolean enabled;

    /**
     * Both strings go through ParcelWriter.checkNotNull before they are stored, and the flag is
     * stored as given.
     */
    public ChannelEntry2(String str, String str2, boolean z) {
        ParcelWriter.checkNotNull(str);
        this.name = str;
        ParcelWriter.checkNotNull(str2);
        this.url = str2;
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelEntry2)) {
            return false;
        }
        ChannelEntry2 channelEntry2 = (ChannelEntry2) obj;
        return EqualityUtils.areEqual(this.name, channelEntry2.name) && EqualityUtils.areEqual(this.url, channelEntry2.url) && EqualityUtils.areEqual((Object) null, (Object) null) && this.enabled == channelEntry2.enabled;
    }

    @Override
    public final int hashCode() {
        // The array mixes name, url and enabled with a null and the constant 4225 at fixed
        // positions, so entries that compare equal always hash alike.
        return Arrays.hashCode(new Object[]{this.name, this.url, null, 4225, Boolean.valueOf(this.enabled)});
    }

    @Override
    public final String toString() {
        String str = this.name;
        if (str == null) {
            ParcelWriter.throwNullPointer(null);
            throw null;
        }
        return str;
    }
}
