/*
 * Mutable holder of several counters, strings and three containers. The no-argument constructor
 * builds new containers, while the copy constructor copies scalar fields as they are and rebuilds
 * options, listeners and extras through ServiceConnector's copy constructor and Copyable.copy.
 */
package app.core;

public final class StateSnapshot {
    public final Object listeners;
    public final Object extras;
    public final Object options;
    public int count;
    public Long position;
    public Long duration;
    public String label;
    public String tag;

    public StateSnapshot() {
        this.options = new ServiceConnector(18);
        this.listeners = CopyableFactory.create();
        this.extras = CopyableFactory.create();
    }

    public StateSnapshot(StateSnapshot original) {
        this.options = new ServiceConnector((ServiceConnector) original.options);
        this.tag = original.tag;
        this.position = original.position;
        // These casts need original's listeners and extras to implement Copyable, or a
        // ClassCastException is thrown.
        this.listeners = ((Copyable) original.listeners).copy();
        this.duration = original.duration;
        this.count = original.count;
        this.label = original.label;
        this.extras = ((Copyable) original.extras).copy();
    }
}
