package app.core;

/**
 * The splitter that a Splitter strategy is handed when it is asked for the pieces of a sequence.
 */
public final class TextMatcher {
}
