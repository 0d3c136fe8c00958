package app.core;

public interface KeyedElement extends DeferredValue {
    /**
     * A deferred value that also exposes its ElementKey.
     */
    ElementKey getKey();
}
