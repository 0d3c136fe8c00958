package app.core;

import android.os.IInterface;

/**
 * A remote service reached through a binder proxy.
 */
public interface ProxiedService extends IInterface {
}
