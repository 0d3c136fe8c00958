package app.core;

import android.os.IInterface;

/**
 * Callback binder handed to a remote service.
 */
public interface RemoteCallback extends IInterface {
}
