package app.core;

/**
 * Immutable pair holding a FirstElement and a SecondElement in public final fields.
 */
public final class PlayerTuple {
    public final FirstElement first;
    public final SecondElement second;

    public PlayerTuple(FirstElement first, SecondElement second) {
        this.first = first;
        this.second = second;
    }
}
