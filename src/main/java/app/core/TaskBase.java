package app.core;

import java.io.IOException;

/**
 * An I/O failure with a reason code.
 */
public class TaskBase extends IOException {
    public final int reason;

    public TaskBase(int reason) {
        this.reason = reason;
    }

    public TaskBase(String message, IOException cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }
}
