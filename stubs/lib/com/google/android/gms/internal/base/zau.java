// Stand-in for Google Play services' com.google.android.gms.internal.base.zau: the library's
// Handler subclass, a plain Handler on a looper.
package com.google.android.gms.internal.base;

import android.os.Handler;
import android.os.Looper;

public class zau extends Handler {
    public zau(Looper looper) {
        super(looper);
    }
}
