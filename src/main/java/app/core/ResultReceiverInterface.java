/*
 * Binder interface whose DESCRIPTOR is the dotted name made by replacing each '$'.
 */
package app.core;

import android.os.IInterface;

public interface ResultReceiverInterface extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

}
