/*
 * Plain mutable pair of a Handler and an untyped payload, both null until a caller sets them.
 */
package app.core;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;

    public Object payload;
}
