/*
 * Marker interface extending Android's IInterface that adds no members of its own.
 */
package app.core;

import android.os.IInterface;

public interface AidlService extends IInterface {
}
