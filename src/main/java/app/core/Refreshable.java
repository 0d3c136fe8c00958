/*
 * Contract for an object whose state can be refreshed on demand.
 */
package app.core;

public interface Refreshable {
    void refresh();
}
