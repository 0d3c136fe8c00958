package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracer hook followed by the tracers already picked (either may be null); newTracers gives
 * one tracer from each, the hook's first.
 */
public final class TracerChain {
    public final TracerHook hook;
    public final TracerChain next;

    public TracerChain(TracerHook hook, TracerChain next) {
        this.hook = hook;
        this.next = next;
    }

    public final List newTracers() {
        ArrayList tracers = new ArrayList();
        for (TracerChain chain = this; chain != null; chain = chain.next) {
            if (chain.hook != null) {
                tracers.add(chain.hook.newTracer());
            }
        }
        return tracers;
    }
}
