package app.core;

/** How one part of a source syncs, as Source tools shows it: "On every sync", "Never", ... */
public final class SyncProgress {
    public final String summary;

    public SyncProgress(String summary) {
        this.summary = summary;
    }
}
