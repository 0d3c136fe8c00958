package app.core;

import androidx.media3.common.FlagSet;

/**
 * One listener of a listener set (a) with the event flags collected since the last iteration
 * (b), whether an iteration-finished event is due (c) and whether it was released (d).
 */
public final class SP {
    public final Object a;
    public FlagSet.Builder b = new FlagSet.Builder();
    public boolean c;
    public boolean d;

    public SP(Object listener) {
        this.a = listener;
    }
}
