/*
 * Unchecked exception with a fixed message for a message object that lacks required fields.
 */
package app.core;

public final class MissingRequiredFieldsException extends RuntimeException {
    public MissingRequiredFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
