/*
 * Captures an event as a Runnable so it can run later. It holds an Integer and GU pair and a tU
 * source, and passes them to owner.b.h: through K when eventType is 0 and through J for any other
 * value.
 */
package app.core;

import android.util.Pair;

import app.core.GU;
import app.core.On;
import app.core.UU;
import app.core.tU;

public final class PairEventTask implements Runnable {
    public final int eventType;
    public final UU owner;
    public final Pair pair;
    public final tU source;

    public PairEventTask(UU owner, Pair pair, tU source, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
        this.pair = pair;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0: {
                On relay = owner.b.h;
                Pair pair = this.pair;
                // Unboxing throws NullPointerException if pair.first is null. This branch also
                // rejects a null second through getClass before calling K, whereas the other
                // branch passes second on unchecked.
                int intValue = (Integer) pair.first;
                GU second = (GU) pair.second;
                second.getClass();
                relay.K(intValue, second, source);
                return;
            }
            default: {
                On relay = owner.b.h;
                Pair pair = this.pair;
                relay.J((Integer) pair.first, (GU) pair.second, source);
                return;
            }
        }
    }
}
