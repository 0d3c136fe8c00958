package app.core;

/**
 * Settings a session is created with.
 */
public class SessionConfig {
}
