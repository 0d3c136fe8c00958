/*
 * Marker interface over Android's IInterface that declares no members of its own.
 */
package app.core;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
