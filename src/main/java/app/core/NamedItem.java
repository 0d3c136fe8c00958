/*
 * LabeledItem built from a name alone, which is passed straight to the superclass.
 */
package app.core;

public final class NamedItem extends LabeledItem {
    public NamedItem(String name) {
        super(name);
    }
}
