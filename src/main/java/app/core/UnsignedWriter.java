/*
 * Writes bytes, shorts, ints and longs as unsigned decimal text. The string goes to k() when
 * unsigned is true and to i() otherwise, and both branches build identical text. Narrow types are
 * widened with a mask.
 */
package app.core;

public final class UnsignedWriter extends md {
    public final boolean unsigned;

    public UnsignedWriter(final BR writer, final boolean unsigned) {
        super(writer, 2);
        this.unsigned = unsigned;
    }

    @Override
    public final void d(final byte b) {
        if (this.unsigned) {
            // A byte of -1 becomes 255.
            this.k(String.valueOf(b & 0xFF));
        }
        else {
            this.i(String.valueOf(b & 0xFF));
        }
    }

    @Override
    public final void g(final int n) {
        if (this.unsigned) {
            // The mask keeps the low 32 bits, so -1 prints 4294967295.
            this.k(Long.toString(4294967295L & (long)n, 10));
        }
        else {
            this.i(Long.toString(4294967295L & (long)n, 10));
        }
    }

    @Override
    public final void h(final long n) {
        if (this.unsigned) {
            String s;
            if (n == 0L) {
                s = "0";
            }
            else if (n > 0L) {
                s = Long.toString(n, 10);
            }
            else {
                // Negative values are printed as their unsigned 64-bit value
                final char[] array = new char[64];
                int i = 63;
                // Shifting right unsigned by one and dividing by 5 gives the unsigned quotient
                // n/10 in signed arithmetic, and n - n2*10 wraps to the last digit. For n = -1, n2
                // is 1844674407370955161 and the last digit is 5, giving 18446744073709551615.
                long n2 = (n >>> 1) / 5L;
                array[63] = Character.forDigit((int)(n - n2 * 10L), 10);
                while (n2 > 0L) {
                    // The remaining digits fill right to left from index 62; the 64 slots cover
                    // the at most 20 digits.
                    array[--i] = Character.forDigit((int)(n2 % 10L), 10);
                    n2 /= 10L;
                }
                s = new String(array, i, 64 - i);
            }
            this.k(s);
        }
        else {
            String s2;
            if (n == 0L) {
                s2 = "0";
            }
            else if (n > 0L) {
                s2 = Long.toString(n, 10);
            }
            else {
                final char[] array2 = new char[64];
                int j = 63;
                long n3 = (n >>> 1) / 5L;
                array2[63] = Character.forDigit((int)(n - n3 * 10L), 10);
                while (n3 > 0L) {
                    array2[--j] = Character.forDigit((int)(n3 % 10L), 10);
                    n3 /= 10L;
                }
                s2 = new String(array2, j, 64 - j);
            }
            this.i(s2);
        }
    }

    @Override
    public final void j(final short n) {
        if (this.unsigned) {
            // A short of -1 prints 65535.
            this.k(String.valueOf(n & '\uffff'));
        }
        else {
            this.i(String.valueOf(n & '\uffff'));
        }
    }
}
