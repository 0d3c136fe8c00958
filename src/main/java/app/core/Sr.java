/*
 * A growable buffer of doubles: values holds the capacity and count the number of slots in use.
 */
package app.core;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class Sr extends h40
{
    public double[] values;
    public int count;
    
    /**
     * Returns a new array trimmed to count.
     */
    @Override
    public final Object a() {
        final double[] copy = Arrays.copyOf(this.values, this.count);
        Intrinsics.checkNotNullExpressionValue((Object)copy, "copyOf(...)");
        return copy;
    }
    
    /**
     * Grows only when capacity is below n, to the larger of double the length and n: length 4 with
     * n 5 gives 8, and with n 10 gives 10.
     */
    @Override
    public final void b(final int n) {
        final double[] copy = this.values;
        if (copy.length < n) {
            final int doubled = copy.length * 2;
            final double[] copy2 = Arrays.copyOf(copy, n < doubled ? doubled : n);
            Intrinsics.checkNotNullExpressionValue((Object)copy2, "copyOf(...)");
            this.values = copy2;
        }
    }
    
    @Override
    public final int d() {
        return this.count;
    }
}
