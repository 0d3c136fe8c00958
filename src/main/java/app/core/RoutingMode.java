package app.core;

/**
 * How audio output is routed.
 */
public enum RoutingMode {
    DEFAULT
}
