package app.core;

public final class IntSentinel extends IntHolder {
    public static final IntSentinel TWO = new IntSentinel(2);

    public IntSentinel(int value) {
        super(value);
    }
}
