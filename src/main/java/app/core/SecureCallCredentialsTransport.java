/*
 * Transport wrapper that gathers two credential tasks before each call that carries credentials,
 * and that keeps shutdown from overtaking those calls. pendingCount starts at -Integer.MAX_VALUE.
 * Each credentialed stream in progress adds one to it. Shutdown adds Integer.MAX_VALUE, so the
 * count then equals the number of calls still pending. While that number is above zero, the
 * shutdown status is held in deferredStatus or deferredCloseStatus. drainDeferred passes the held
 * status to the parent class once the count reaches zero. Streams opened after shutdown get a
 * FailingStream carrying the stored failure status.
 */
package app.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public final class SecureCallCredentialsTransport extends ForwardingHandle {
    public final ChannelCredentials channelCredentials;
    public final TaskQueue callbackHandler;
    public final Transport delegate;
    /**
     * Status given to FailingStreams created after shutdown. It is volatile because newStream
     * reads it without locking.
     */
    public volatile CallStatus failure;
    /**
     * A negative value means the transport is still running. A value of zero or more means
     * shutdown has begun and equals the number of credentialed calls still pending.
     */
    public final AtomicInteger pendingCount;

    @Override
    public final Transport delegate() {
        return this.delegate;
    }

    public SecureCallCredentialsTransport(ChannelCredentials channelCredentials, Transport delegate, String authority) {
        this.channelCredentials = channelCredentials;
        // Equals -Integer.MAX_VALUE, so one shutdown addition brings an idle transport to exactly
        // 0.
        this.pendingCount = new AtomicInteger(-2147483647);
        this.callbackHandler = new TaskQueue(this);
        LifecycleScopes.checkNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public final CallStream newStream(CallMethod method, CallSettings callOptions, CallInfo callInfo, CallTracer[] clientStreamTracerArr) {
        // Calls without their own credentials skip the credential step. Before shutdown they go
        // straight to the delegate.
        CallCredentials creds = callInfo.credentials;
        if (creds == null) {
            this.channelCredentials.getClass();
            creds = null;
        } else {
            this.channelCredentials.getClass();
        }
        if (!(creds != null)) {
            if (this.pendingCount.get() < 0) {
                return this.delegate.newStream(method, callOptions, callInfo, clientStreamTracerArr);
            }
            return new FailingStream(this.failure, clientStreamTracerArr);
        }
        CredentialsApplier credentialsApplier = new CredentialsApplier(this.delegate, method, callOptions, callInfo, this.callbackHandler, clientStreamTracerArr);
        // After shutdown the increment lands above zero. It is undone through the callback
        // handler's transport, and if that was the last pending call, the deferred shutdown is run
        // before the failing stream is returned.
        if (this.pendingCount.incrementAndGet() > 0) {
            SecureCallCredentialsTransport transport = (SecureCallCredentialsTransport) this.callbackHandler.transport;
            if (transport.pendingCount.decrementAndGet() == 0) {
                drainDeferred(transport);
            }
            return new FailingStream(this.failure, clientStreamTracerArr);
        }
        try {
            Object context = this.channelCredentials.context;
            Task firstTask = creds.firstSource.fetchTask();
            Task secondTask = creds.secondSource.fetchTask();
            // When both credential tasks finish, the listener runs on CallbackExecutors.executor,
            // and credentialsApplier receives both tasks.
            Tasks.whenAll(firstTask, secondTask).addOnCompleteListener(CallbackExecutors.executor, new TaskCompletionListener(firstTask, credentialsApplier, secondTask, 3));
        } catch (Throwable e) {
            // A credential source that throws while starting its tasks fails the call as
            // UNAUTHENTICATED instead of letting the exception escape.
            credentialsApplier.fail(CallStatus.UNAUTHENTICATED.withDescription("Credentials should use fail() instead of throwing exceptions").withCause(e));
        }
        CallStream stream;
        // The completion listener may already have produced a stream. Otherwise a PendingStream is
        // registered as both the delayed and the returned stream under the applier's lock, so the
        // applier can fill it in later.
        synchronized (credentialsApplier.lock) {
            stream = (CallStream) credentialsApplier.returnedStream;
            if (stream == null) {
                PendingStream pending = new PendingStream();
                stream = pending;
                credentialsApplier.delayedStream = pending;
                credentialsApplier.returnedStream = pending;
            }
        }
        return stream;
    }

    public static void drainDeferred(SecureCallCredentialsTransport transport) {
        CallStatus deferredStatus;
        CallStatus deferredCloseStatus;
        // Only at a count of exactly zero are both held statuses taken and cleared under the lock,
        // so each is delivered once. The parent shutdown calls run after the lock is released.
        synchronized (transport) {
            if (transport.pendingCount.get() == 0) {
                deferredStatus = transport.deferredStatus;
                deferredCloseStatus = transport.deferredCloseStatus;
                transport.deferredStatus = null;
                transport.deferredCloseStatus = null;
            } else {
                return;
            }
        }
        if (deferredStatus != null) {
            transport.superShutdown(deferredStatus);
        }
        if (deferredCloseStatus != null) {
            transport.superShutdownNow(deferredCloseStatus);
        }
    }

    /**
     * Shutdown statuses held back while credentialed calls are still pending. drainDeferred
     * delivers and clears them.
     */
    public CallStatus deferredStatus;
    public CallStatus deferredCloseStatus;

    @Override
    public final void shutdown(CallStatus status) {
        LifecycleScopes.checkNotNull(status, "status");
        synchronized (this) {
            // A second shutdown is ignored once the count has left the negative range.
            if (this.pendingCount.get() >= 0) {
                return;
            }
            this.failure = status;
            // Example: with two credentialed calls pending, the count is -2147483645, and adding
            // Integer.MAX_VALUE leaves 2. The status is then held until the count falls to zero.
            this.pendingCount.addAndGet(Integer.MAX_VALUE);
            if (this.pendingCount.get() != 0) {
                this.deferredStatus = status;
                return;
            }
        }
        super.shutdown(status);
    }

    @Override
    public final void shutdownNow(CallStatus status) {
        LifecycleScopes.checkNotNull(status, "status");
        synchronized (this) {
            // shutdownNow can follow a plain shutdown. It flips the count only if that has not
            // happened yet, and it ignores repeats once a forced status is already waiting.
            if (this.pendingCount.get() < 0) {
                this.failure = status;
                this.pendingCount.addAndGet(Integer.MAX_VALUE);
            } else if (this.deferredCloseStatus != null) {
                return;
            }
            if (this.pendingCount.get() != 0) {
                this.deferredCloseStatus = status;
                return;
            }
        }
        super.shutdownNow(status);
    }

    // Lets the static drain bypass this class's own shutdown handling.
    private void superShutdown(CallStatus status) {
        super.shutdown(status);
    }

    /**
     * Same bypass as superShutdown, for the forced shutdown.
     */
    private void superShutdownNow(CallStatus status) {
        super.shutdownNow(status);
    }
}
