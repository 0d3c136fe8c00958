/*
 * Holds two separate lists, entries and pending, both created empty and never replaced.
 */
package app.core;

import java.util.ArrayList;

public final class TwoListHolder {
    public final ArrayList entries;
    public final ArrayList pending;

    public TwoListHolder() {
        this.entries = new ArrayList();
        this.pending = new ArrayList();
    }
}
