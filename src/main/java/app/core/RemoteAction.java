package app.core;

/**
 * When a part of a source syncs. SyncSectionStore keeps the ordinal, so the order stays:
 * NOW syncs on every pass, MANUAL only on a forced refresh, NONE never.
 */
public enum RemoteAction {
    NOW("On every sync"), MANUAL("Only when I refresh"), NONE("Never");

    public final String label;

    RemoteAction(String label) {
        this.label = label;
    }
}
