package app.core;

/**
 * Receives what a TimelineSource hands out on each advance.
 */
public interface AdvanceInfo {
    void accept(Object value);
}
