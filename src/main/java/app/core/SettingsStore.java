package app.core;

/**
 * The settings that a DataSource gives and a ComponentSet keeps; the copied code calls no member
 * of it.
 */
public interface SettingsStore {
}
