/*
 * A Subchannel that stores its owning ChannelImpl and the SubchannelArgs it was made from. Only
 * args goes through checkNotNull.
 */
package app.core;

/**
 * A subchannel of a ChannelImpl.
 */
public final class SubchannelImpl extends Subchannel {
    public final ChannelImpl channel;
    public final SubchannelArgs args;

    public SubchannelImpl(ChannelImpl channel, SubchannelArgs args) {
        LifecycleScopes.checkNotNull(args, "args");
        this.channel = channel;
        this.args = args;
    }
}
