/*
 * An AutoCloseable source with four getters, each returning one helper object, among them a
 * SessionHandle and a SettingsStore.
 */
package app.core;

public interface DataSource extends AutoCloseable {
    SessionHandle getSession();
    SettingsStore getSettings();
    ComparisonUtils getCredentials();
    ByteSourceBuffer getScheduler();
}
