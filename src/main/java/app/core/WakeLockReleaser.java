/*
 * The owner's type depends on type: a LiveData for 0, a WakeLockHolder for 1, and that holder's
 * ServiceConnector otherwise. Releases hold the owner's monitor, so the flag check and the release
 * form one step.
 */
package app.core;

import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Releases a held lock while the given flag is {@code true}.
 *
 * <p>Type 0 releases a wake lock, type 1 starts a background thread that releases a Wi-Fi lock,
 * and any other type releases the Wi-Fi lock directly.
 */
public final class WakeLockReleaser implements Runnable {

    public final int type;
    public final Object owner;
    public final AtomicBoolean held;

    public WakeLockReleaser(Object owner, AtomicBoolean held, int type) {
        this.type = type;
        this.owner = owner;
        this.held = held;
    }

    private final void releaseIfHeld() {

        LiveData container = (LiveData) this.owner;
        AtomicBoolean lock = this.held;

        // Other code synchronized on the same container cannot change the lock between the flag
        // check and the release.
        synchronized (container) {
            if (lock.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) container.wakeLock;
                if (wakeLock != null)
                    wakeLock.release();
            }
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:

                releaseIfHeld();
                return;
            case 1: {
                // The type-1 owner is the holder. The new thread gets the holder's connector as
                // owner, because the default branch casts its owner to ServiceConnector.
                ServiceConnector deliveryType = (ServiceConnector) ((WakeLockHolder) this.owner).connector;

                // getClass throws if the holder has no connector.
                deliveryType.getClass();
                AtomicBoolean hasWifiLock = this.held;
                // The flag is read here and again under the lock in the new thread, so a flag
                // cleared in between stops the release.
                if (hasWifiLock.get()) {
                    new Thread(
                            new WakeLockReleaser(deliveryType, hasWifiLock, 2),
                            "ExoPlayer:WifiLockManager"
                    ).start();
                }
                return;
            }
            default: {
                ServiceConnector outerClass = (ServiceConnector) this.owner;
                AtomicBoolean lock = this.held;
                synchronized (outerClass) {
                    if (lock.get()) {
                        WifiManager.WifiLock releaser = (WifiManager.WifiLock) outerClass.wifiLock;
                        if (releaser != null) {
                            releaser.release();
                        }
                    }
                }
                return;
            }
        }

    }
}
