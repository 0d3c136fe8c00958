/*
 * Serializable wrapper that gives an int array value equality, hashing and a list-style string
 * form. The constructor keeps the given array itself, not a copy, and records its length in size.
 */
package app.core;

import java.io.Serializable;
import com.google.common.base.Preconditions;

public final class IntArrayWrapper implements Serializable {
    public static final IntArrayWrapper EMPTY = new IntArrayWrapper(new int[0]);
    public final int[] values;
    public final int size;

    public IntArrayWrapper(int[] iArr) {
        int length = iArr.length;
        this.values = iArr;
        this.size = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntArrayWrapper) {
            IntArrayWrapper intArrayWrapper = (IntArrayWrapper) obj;
            // Arrays of different lengths are unequal at once. Otherwise elements are compared in
            // order, and the first mismatch returns false.
            if (intArrayWrapper.size == this.size) {
                for (int i = 0; i < this.size; i++) {
                    Preconditions.checkElementIndex(i, this.size);
                    int i2 = this.values[i];
                    Preconditions.checkElementIndex(i, intArrayWrapper.size);
                    if (i2 != intArrayWrapper.values[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Same formula as Arrays.hashCode: for [1, 2] it is 1*31+1 = 32, then 32*31+2 = 994.
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // The capacity allows about five characters per element. The array [1, 2] prints as "[1,
        // 2]".
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i2 = 1; i2 < this.size; i2++) {
            sb.append(", ");
            sb.append(this.values[i2]);
        }
        return sb.append(']').toString();
    }
}
