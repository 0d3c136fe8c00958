/*
 * Immutable pair of an int state and an active flag; EMPTY has state 0 and is inactive.
 */
package app.core;

public final class ScalarResult {

    public static final ScalarResult EMPTY = new ScalarResult(0, false);

    public final boolean active;
    public final int state;

    public ScalarResult(int seed, boolean step) {

        this.active = step;
        this.state = seed;

    }
}
