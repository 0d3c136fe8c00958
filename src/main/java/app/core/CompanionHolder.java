/*
 * Holds one shared SerializerCompanion, created once when the class is first initialized.
 */
package app.core;

public abstract class CompanionHolder {

    public static final SerializerCompanion Companion = new SerializerCompanion();

}
