/*
 * Handles Handler messages for one of two target types, selected by kind. With kind 0, each SP in
 * tp.d whose d is false and c is true has its builder turned into a FlagSet, swapped for a fresh
 * builder and marked clear, and then sp.a and the set are passed to rp.d. Any other kind sends
 * message.what values 1 to 4 to the a() method of holder.g, h, i or j respectively.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.common.FlagSet;

import app.core.RP;
import app.core.SP;
import app.core.TP;
import app.core.Xk0;
import app.core.Yk0;
import app.core.Zk0;
import app.core.al0;
import app.core.gn0;
import app.core.h9;

public final class MessageRouter implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                TP tp = (TP) target;
                RP rp = tp.c;
                rp.getClass();
                // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed
                // during rp.d do not disturb this loop.
                for (SP sp : (CopyOnWriteArraySet<SP>) tp.d) {
                    if (!sp.d && sp.c) {
                        FlagSet ky = sp.b.build();
                        // The new builder is installed before rp.d runs, so flags added during
                        // that callback go into the next batch, not the one being sent.
                        sp.b = new FlagSet.Builder();
                        sp.c = false;
                        rp.d(sp.a, ky);
                    }
                    gn0 gn = tp.b;
                    gn.getClass();
                    // The loop stops as soon as a what 1 message is waiting on gn.a, leaving the
                    // remaining entries for that later message. The check also runs after entries
                    // that were skipped.
                    if (gn.a.hasMessages(1)) {
                        break;
                    }
                }
                // In this mode the method returns true for every message, whatever its what value.
                return true;
            }
            default: {
                h9 holder = (h9) target;
                holder.getClass();
                int what = message.what;
                boolean handled = true;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                handled = false;
                            } else {
                                ((al0) holder.j).a();
                            }
                        } else {
                            ((Zk0) holder.i).a();
                        }
                    } else {
                        ((Yk0) holder.h).a();
                    }
                } else {
                    ((Xk0) holder.g).a();
                }
                // For example, what 3 runs holder.i's a(), while what 5 runs nothing and returns
                // false, so the Handler falls back to its own handleMessage.
                return handled;
            }
        }
    }
}
