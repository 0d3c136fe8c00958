package app.core;

/**
 * The parts of a source that sync separately; the settings list one row per part.
 */
public enum RemoteButton {
    CHANNELS("Channels"), VOD("Movies & series"), EPG("TV guide");

    public final String label;

    RemoteButton(String label) {
        this.label = label;
    }
}
