/*
 * Unchecked exception that carries a message and the original cause.
 */
package app.core;

public final class RethrownException extends RuntimeException {
   public RethrownException(String message, Throwable cause) {
      super(message, cause);
   }
}
