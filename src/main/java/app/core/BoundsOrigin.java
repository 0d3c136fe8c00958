package app.core;

/**
 * Where a session's bounds are measured from.
 */
public class BoundsOrigin {
}
