/*
 * Test that decides whether one Candidate matches.
 */
package app.core;

public interface Matcher2 {
    public abstract boolean matches(Candidate job);
}
