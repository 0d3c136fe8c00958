package app.core;

/**
 * What a mapped remote button does. MainActivity switches on the ordinal of the BROWSE actions
 * (1 search, 2-5 tabs 0-3, 6 sports, 7 profile menu, 8 sync), so that order stays; the store keeps
 * the name.
 */
public enum ButtonAction {
    // No mode: the button picker lists NONE first in either mode, then the mode's own actions.
    NONE("Nothing", null),
    SEARCH("Search", RemoteButtonKey.BROWSE),
    TAB_LIVE("Live TV", RemoteButtonKey.BROWSE),
    TAB_MOVIES("Movies", RemoteButtonKey.BROWSE),
    TAB_SERIES("Series", RemoteButtonKey.BROWSE),
    TAB_GUIDE("EPG Guide", RemoteButtonKey.BROWSE),
    TAB_SPORTS("Sports", RemoteButtonKey.BROWSE),
    PROFILE("Profile & settings", RemoteButtonKey.BROWSE),
    SYNC("Sync now", RemoteButtonKey.BROWSE),
    SUBTITLES("Subtitles", RemoteButtonKey.PLAYER),
    AUDIO_TRACK("Audio track", RemoteButtonKey.PLAYER),
    INFO("Programme info", RemoteButtonKey.PLAYER);

    public final String label;
    public final RemoteButtonKey mode;

    ButtonAction(String label, RemoteButtonKey mode) {
        this.label = label;
        this.mode = mode;
    }
}
