package app.core;

import java.io.IOException;

/**
 * An IOException that also carries an int code.
 */
public class TaskBase extends IOException {
    public final int code;

    public TaskBase(String message, IOException cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
