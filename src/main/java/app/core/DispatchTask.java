/*
 * Runs a queued call on a dispatcher: when the task runs, c hands the stored request to the
 * dispatcher's x together with a fresh OV.
 */
package app.core;

public final class DispatchTask extends a5
{
    /**
     * Set to 0 when built from an OutgoingCall and 1 when built from a DelayedCall; both branches
     * of c do the same thing.
     */
    public final int kind;
    public final CoroutineUtils2 dispatcher;
    public final CallStatus request;
    
    public DispatchTask(final OutgoingCall source, final CoroutineUtils2 dispatcher, final CallStatus request) {
        super(source.context, 2);
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.request = request;
    }
    
    public DispatchTask(final DelayedCall source, final CoroutineUtils2 dispatcher, final CallStatus request) {
        super(source.context, 2);
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.request = request;
    }
    
    @Override
    public final void c() {
        switch (this.kind) {
            case 0: {
                final OV ov = new OV();
                this.dispatcher.x(this.request, ov);
                return;
            }
            default: {
                final OV ov2 = new OV();
                this.dispatcher.x(this.request, ov2);
                return;
            }
        }
    }
}
