package app.core;

/**
 * What a Matcher2 tests.
 */
public interface Candidate {
}
