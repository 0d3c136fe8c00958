package app.core;

/**
 * Base of the result values; it declares no members.
 */
public class Outcome {
}
