/*
 * AppException subtype whose two constructors pass a message, and optionally a cause, straight to
 * the superclass.
 */
package app.core;

public final class WrappedException2 extends AppException {
    public WrappedException2(
            String str
    ) {
        super(
                str
        );
    }

    public WrappedException2(
            String str,
            Throwable th
    ) {
        super(
                str,
                th
        );
    }
}
