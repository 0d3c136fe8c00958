/*
 * A single channel type that can both send and receive, with a shared defaults constant.
 */
package app.core;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.channels.ReceiveChannel;

public interface Settings2 extends SendChannel, ReceiveChannel {

    public static final ChannelDefaults DEFAULT = ChannelDefaults.INSTANCE;
}
