package app.core;

/** Which screen a remote-button mapping applies to: browsing the tabs, or watching in the player. */
public enum RemoteButtonKey {
    BROWSE, PLAYER
}
