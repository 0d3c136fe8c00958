package app.core;

/**
 * An item known by its name.
 */
public class LabeledItem {
    public final String name;

    public LabeledItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
