package app.core;

public final class DispatchTask extends a5
{
    public final int kind;
    public final CoroutineUtils2 dispatcher;
    public final Kj0 request;
    
    public DispatchTask(final wS source, final CoroutineUtils2 dispatcher, final Kj0 request) {
        super(source.c, 2);
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.request = request;
    }
    
    public DispatchTask(final qS source, final CoroutineUtils2 dispatcher, final Kj0 request) {
        super(source.e, 2);
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.request = request;
    }
    
    @Override
    public final void c() {
        switch (this.kind) {
            case 0: {
                final OV ov = new OV();
                this.dispatcher.onResultReady(this.request, ov);
                return;
            }
            default: {
                final OV ov2 = new OV();
                this.dispatcher.onResultReady(this.request, ov2);
                return;
            }
        }
    }
}
