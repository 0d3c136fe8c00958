/*
 * Turns a channel's numeric log level into a java.util.logging level and logs each message with
 * the channel's log id in brackets in front, through one logger shared by every channel.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs a channel's events, tagged with its log id. Levels: 1 debug, 2 info, 3 warning, 4 error.
 */
public final class ChannelLogger {
    private static final Logger logger = Logger.getLogger(ChannelLogger.class.getName());
    public final LogId logId;

    public ChannelLogger(LogId logId) {
        this.logId = logId;
    }

    public final void log(int level, String message) {
        Level javaLevel;
        // Levels 4 and 3 map to SEVERE and WARNING, level 2 to FINE, and every other value,
        // including 1, 0 and negatives, to FINEST.
        switch (level) {
            case 4:
                javaLevel = Level.SEVERE;
                break;
            case 3:
                javaLevel = Level.WARNING;
                break;
            case 2:
                javaLevel = Level.FINE;
                break;
            default:
                javaLevel = Level.FINEST;
                break;
        }
        // The check comes first so the message text is only built when the level will be recorded;
        // under the default INFO threshold, levels 1 and 2 build nothing.
        if (logger.isLoggable(javaLevel)) {
            logger.log(javaLevel, "[" + this.logId + "] " + message);
        }
    }
}
