package app.core;

/**
 * Metrics sent with a batch of events; storageMetrics tells how much storage they use.
 */
public final class MetricsRecord {
    public final Object storageMetrics;

    public MetricsRecord(Object storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
