package app.core;

/**
 * A named marker stored in a slot (kotlinx.coroutines' internal Symbol); compared by identity.
 */
public final class SlotState {
    public final String name;

    public SlotState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
