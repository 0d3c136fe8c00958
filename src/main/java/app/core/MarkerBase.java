package app.core;

/**
 * Base of the marker instances; it declares no members.
 */
public class MarkerBase {
}
