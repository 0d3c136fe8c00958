/*
 * Marker interface for Android Binder service interfaces; it adds no methods to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface ServiceBinder extends IInterface {
}
