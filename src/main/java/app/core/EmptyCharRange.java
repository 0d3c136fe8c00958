package app.core;

import kotlin.jvm.internal.Intrinsics;


public final class EmptyCharRange extends Nf {

    static {
        new EmptyCharRange('\u0001', '\u0000');
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof EmptyCharRange) {
            char start = this.a;
            char end = this.b;
            // Two empty ranges are equal whatever their bounds.
            if (Intrinsics.compare(start, end) > 0) {
                Nf other = (EmptyCharRange) o;
                if (Intrinsics.compare(other.a, other.b) > 0) {
                    return true;
                }
            }
            Nf other = (EmptyCharRange) o;
            return start == other.a && end == other.b;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        char start = this.a;
        char end = this.b;
        if (Intrinsics.compare(start, end) > 0) {
            return -1;
        }
        return start * 31 + end;
    }

    @Override
    public final String toString() {
        return a + ".." + b;
    }

    public EmptyCharRange(char start, char end) {
        super(start, end);
    }
}
