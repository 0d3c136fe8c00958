/*
 * Exception that carries only a message, passed unchanged to StreamException.
 */
package app.core;

public final class MessageException extends StreamException {

    public MessageException(String message) {
        super(message);
    }
}
