package app.core;

/**
 * The connection to the Engage service that a request runs on.
 */
public class ServiceHandle {
}
