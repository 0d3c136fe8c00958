/*
 * Checked exception raised when output written into a flat byte array runs past its end; it keeps
 * the IndexOutOfBoundsException as its cause.
 */
package app.core;

import java.io.IOException;

public final class CodedOutputOutOfSpaceException extends IOException {
    public CodedOutputOutOfSpaceException(IndexOutOfBoundsException indexOutOfBoundsException) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", indexOutOfBoundsException);
    }
}
