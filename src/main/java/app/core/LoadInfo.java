package app.core;

/**
 * A load that a TransferListener reports on.
 */
public interface LoadInfo {
}
