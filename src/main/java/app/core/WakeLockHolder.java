package app.core;

/**
 * Holder of the Wi-Fi lock manager.
 */
public class WakeLockHolder {
    public Object connector;
}
