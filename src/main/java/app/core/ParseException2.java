/*
 * Checked exception that carries only a message, passed on to Exception.
 */
package app.core;

public final class ParseException2 extends Exception {
    public ParseException2(
            String str
    ) {
        super(
                str
        );
    }
}
