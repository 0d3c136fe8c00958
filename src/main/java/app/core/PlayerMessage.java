package app.core;

import androidx.media3.common.PlaybackException;

/** A player error of the given type (2 = unexpected) with its cause and PlaybackException code. */
public final class PlayerMessage extends PlaybackException {
    public final int type;

    public PlayerMessage(int type, Throwable cause, int errorCode) {
        super(cause != null ? cause.getMessage() : null, cause, errorCode);
        this.type = type;
    }
}
