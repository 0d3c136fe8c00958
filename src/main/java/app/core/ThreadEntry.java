/*
 * Value holder for one thread in a report: its name, importance and list of frames. Equality, hash
 * and text are all derived from those three fields, and toString gives "Thread{name=main,
 * importance=4, frames=[...]}".
 */
package app.core;

import java.util.List;

public final class ThreadEntry extends ThreadReport {

    public final String name;
    public final int importance;
    public final List frames;

    public ThreadEntry(String str, int i2, List list) {
        this.name = str;
        this.importance = i2;
        this.frames = list;
    }

    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof ThreadReport) && this.name.equals(((ThreadEntry) obj).name) && this.importance == ((ThreadEntry) obj).importance && this.frames.equals(((ThreadEntry) obj).frames));
    }

    public final int hashCode() {
        // Each field is XORed into a running value multiplied by 1000003, so entries that are
        // equal by equals always get the same hash.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.importance) * 1000003) ^ this.frames.hashCode();
    }

    public final String toString() {
        return "Thread{name=" + this.name + ", importance=" + this.importance + ", frames=" + this.frames + "}";
    }
}
