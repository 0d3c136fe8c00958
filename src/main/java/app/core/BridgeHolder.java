/*
 * Holds a LiteMessage as a MessageParser, and loading the class first touches the
 * LiteExtensionRegistry singleton.
 */
package app.core;

public final class BridgeHolder implements MessageParser {
    public final LiteMessage delegate;

    public BridgeHolder(LiteMessage delegate) {
        this.delegate = delegate;
    }

    static {
        // Loading this class calls LiteExtensionRegistry.getInstance() once.
        LiteExtensionRegistry.getInstance();
    }
}
