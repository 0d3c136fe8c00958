/*
 * Single-method contract that turns an IBinder into an arbitrary object.
 */
package app.core;

import android.os.IBinder;

public interface BinderConverter {
  Object fromBinder(IBinder binder);
}
