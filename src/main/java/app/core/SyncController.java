package app.core;

/**
 * Controls synchronisation of the workers that run under it.
 */
public class SyncController {
}
