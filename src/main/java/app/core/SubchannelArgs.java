package app.core;

import java.util.List;

/**
 * What a subchannel is made for: its addresses and attributes.
 */
public final class SubchannelArgs {
    public final List addresses;
    public final Attributes attributes;

    public SubchannelArgs(List addresses, Attributes attributes) {
        this.addresses = addresses;
        this.attributes = attributes;
    }
}
