/*
 * Binder proxy that adds nothing to BaseBinderProxy beyond the ProxiedService type.
 */
package app.core;

import android.os.IBinder;

public final class ServiceProxy2 extends BaseBinderProxy implements ProxiedService {
    public ServiceProxy2(IBinder binder, String s) {
        super(binder, s);
    }
}
