/*
 * An empty Binder subclass that adds nothing to Binder itself.
 */
package app.core;

import android.os.Binder;

public final class LocalBinder extends Binder {
}
