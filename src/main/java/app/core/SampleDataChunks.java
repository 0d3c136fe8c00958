package app.core;

/**
 * The sample data of a SampleStore; discardTo frees the data of the samples already read.
 */
public final class SampleDataChunks {
    public final SampleStore store;

    public SampleDataChunks(SampleStore store) {
        this.store = store;
    }

    /**
     * Frees the data of the read samples; -1 means nothing was read.
     */
    public final void discardTo(long position) {
        if (position != -1L) {
            this.store.discardToRead();
            this.store.readPosition = 0;
        }
    }
}
