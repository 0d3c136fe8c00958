package app.core;

/**
 * What a picker picks a transport for: the method, headers and options of one call.
 */
public final class CallArgs {
    public final CallMethod method;
    public final CallHeaders headers;
    public final CallSettings callOptions;

    public CallArgs(CallMethod method, CallHeaders headers, CallSettings callOptions) {
        LifecycleScopes.checkNotNull(method, "method");
        LifecycleScopes.checkNotNull(headers, "headers");
        LifecycleScopes.checkNotNull(callOptions, "callOptions");
        this.method = method;
        this.headers = headers;
        this.callOptions = callOptions;
    }
}
