package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

/**
 * Creates RealCall instances whose executors, scheduler, scope registry and timeout all come from
 * the owning client's config.
 */
public final class ExecutorAwareCallFactory extends CoroutineUtils {
    public final HttpClient owner;

    public ExecutorAwareCallFactory(HttpClient httpClient) {
        this.owner = httpClient;
    }

    @Override // app.core.CoroutineUtils
    public final Call newCall(Request request, CallOptions callOptions) {
        Object obj = RealCall.sentinel;
        ClientConfig clientConfig = this.owner.config;
        Logger logger = ClientConfig.logger;
        clientConfig.getClass();
        Executor executor = callOptions.callbackExecutor;
        // A per-call callback executor takes precedence; without one, the config's fallback
        // executor is used.
        if (executor == null) {
            executor = clientConfig.fallbackExecutor;
        }
        ClientConfig clientConfig2 = this.owner.config;
        TaskRunner taskRunner = clientConfig2.taskRunner;
        // In direct-executor mode no scheduler is passed and RealCall receives null; otherwise the
        // service from the lazily held scheduler handle is used.
        ScheduledExecutorService scheduledExecutorService = clientConfig2.directExecutor ? null : ((SchedulerHandle) this.owner.config.schedulerProvider.value).service;
        ScopeRegistry scopeRegistry = this.owner.config.scopeRegistry;
        RealCall realCall = new RealCall(request, executor, callOptions, taskRunner, scheduledExecutorService, scopeRegistry);
        this.owner.config.getClass();
        // The timeout is copied from the config onto each call when the call is created.
        realCall.timeout = this.owner.config.timeout;
        return realCall;
    }
}
