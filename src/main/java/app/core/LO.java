/*
 * Adds one method, B, taking an OO and a DO, to what NO declares.
 */
package app.core;

public interface LO extends NO {
    void B(OO owner, DO event);
}
