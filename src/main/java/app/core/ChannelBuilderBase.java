package app.core;

/**
 * Builds a managed channel.
 */
public abstract class ChannelBuilderBase {
}
