package app.core;

/** State of a match: not started, in play, or over (ESPN status.type.state pre / in / post). */
public enum ChannelType {
    UPCOMING, LIVE, FINISHED
}
