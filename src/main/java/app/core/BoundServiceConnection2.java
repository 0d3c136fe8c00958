/*
 * Abstract base that combines the ServiceLifecycle contract with Android ServiceConnection
 * callbacks.
 */
package app.core;

import android.content.ServiceConnection;

public abstract class BoundServiceConnection2 implements ServiceLifecycle, ServiceConnection {
}
