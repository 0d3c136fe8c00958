/*
 * Relays state updates from a child load balancer to its parent in one of two modes. In mode 0 it
 * belongs to a ManagedBalancer that holds a current and a pending balancer. Updates from the
 * pending one are stored and swap it in once it reports READY; updates from the current one track
 * readiness and are forwarded to the managed balancer's source. In mode 1 it serves a
 * RoundRobinBalancer: it wraps updates in a ResultTransform for a ResultCallback and attaches pick
 * results to the child named by the first address.
 */
package app.core;

import java.util.List;

public final class LoadStateHandler extends StateHandlerBase {

    // 0: works for a ManagedBalancer, 1: for a RoundRobinBalancer
    public final int mode;
    public final hQ balancer;
    /**
     * Mode 0 compares this with the managed balancer's pending and current balancers; mode 1 holds
     * the ResultCallback created in the constructor.
     */
    public Object payload;

    public LoadStateHandler(ManagedBalancer managedBalancer) {
        super();
        this.mode = 0;
        this.balancer = managedBalancer;
    }

    public LoadStateHandler(RoundRobinBalancer roundRobinBalancer, Builders builders) {
        super();
        this.mode = 1;
        this.balancer = roundRobinBalancer;
        this.payload = new ResultCallback(builders, 0);
    }

    @Override
    public final Builders getSource() {
        switch (this.mode) {
            case 0:
                return ((ManagedBalancer) this.balancer).source;
            default:
                return (ResultCallback) this.payload;
        }
    }

    @Override
    public final void onStateChanged(Nj connectivityState, LoadState loadState) {
        switch (this.mode) {
            case 0:
                hQ loadBalancer = (hQ) this.payload;
                ManagedBalancer managedBalancer = (ManagedBalancer) this.balancer;
                // An update from the pending balancer is only recorded, not forwarded, and it
                // triggers swap as soon as that state is READY.
                if (loadBalancer == managedBalancer.pendingBalancer) {
                    // The check requires the current balancer to still be marked ready while a
                    // pending one exists.
                    Checks.checkState("there's pending lb while current lb has been out of READY", managedBalancer.currentReady);
                    managedBalancer.pendingState = connectivityState;
                    managedBalancer.pendingLoadState = loadState;
                    if (connectivityState == Nj.READY) {
                        managedBalancer.swap();
                        return;
                    }
                    return;
                } else if (loadBalancer != managedBalancer.currentBalancer) {
                    return;
                } else {
                    if (connectivityState == Nj.READY) {
                        managedBalancer.currentReady = true;
                    } else {
                        managedBalancer.currentReady = false;
                        // When the current balancer leaves READY while a pending balancer other
                        // than the default waits, that one is swapped in and the update is not
                        // forwarded.
                        if (managedBalancer.pendingBalancer != managedBalancer.defaultBalancer) {
                            managedBalancer.swap();
                            return;
                        }
                    }
                    // Example: the current balancer reports CONNECTING while pending equals the
                    // default, so currentReady becomes false and the update reaches the source.
                    managedBalancer.source.onStateChanged(connectivityState, loadState);
                    return;
                }
            default:
                ((ResultCallback) this.payload).onStateChanged(connectivityState, new ResultTransform(loadState));
                return;
        }
    }

    @Override
    public FlowUtils intercept(PickArgs args) {
        switch (this.mode) {
            case 0:
                return super.intercept(args);
            default:
                ResultCallback resultCallback = (ResultCallback) this.payload;
                RoundRobinBalancer roundRobinBalancer = (RoundRobinBalancer) this.balancer;
                PickResultHolder holder = new PickResultHolder(roundRobinBalancer, args, resultCallback);
                List list = args.addresses;
                // Only a valid address list whose first address's first entry names a known child
                // gets the holder attached; otherwise the holder is returned unattached.
                if (RoundRobinBalancer.isValidList(list) && roundRobinBalancer.children.containsKey(((vu) list.get(0)).a.get(0))) {
                    Object obj = ((vu) list.get(0)).a.get(0);
                    ChildState childState = (ChildState) roundRobinBalancer.children.get(obj);
                    childState.attach(holder);
                    // If that child already has a result, the holder delivers it at once rather
                    // than waiting for the next update.
                    if (childState.currentResult != null) {
                        holder.deliver();
                    }
                }
                return holder;
        }
    }
}
