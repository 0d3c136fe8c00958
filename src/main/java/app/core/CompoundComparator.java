/*
 * Chains two comparators lexicographically: the first one decides unless it returns 0, and then
 * the second one is asked. Equality and hashing follow the contents of the comparator array, so
 * two compounds built from equal parts are equal and hash alike, and toString prints
 * Ordering.compound([...]).
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundComparator extends i00 implements Serializable {
    public final Comparator[] comparators;

    public CompoundComparator(qd first, qd second) {
        super(0);
        this.comparators = new Comparator[]{first, second};
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        // Walks the array in order and returns the first nonzero result. If every comparator
        // returns 0, the two elements count as equal.
        while (true) {
            Comparator[] comparatorArr = this.comparators;
            if (i < comparatorArr.length) {
                int compare = comparatorArr[i].compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                i++;
            } else {
                return 0;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CompoundComparator) {
            return Arrays.equals(this.comparators, ((CompoundComparator) obj).comparators);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ordering.compound(");
        return CoreUtils.appendTwo(sb, Arrays.toString(this.comparators), ")");
    }
}
