package app.core;

/**
 * Where a request's result goes; DispatchLambda case 4 delivers null to it when the request
 * fails.
 */
public interface ResultSink {
    void deliver(Object result);
}
