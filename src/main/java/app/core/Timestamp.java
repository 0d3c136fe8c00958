/*
 * Value of seconds and nanoseconds that can be read from an extractor and converted to an Instant.
 * read fills the buffer's first 8 bytes, then takes an int as nanos and an unsigned int as
 * seconds. toInstant folds whole seconds out of nanos, clamps results beyond the range bounds, and
 * throws for seconds outside Instant's range.
 */
package app.core;

public final class Timestamp implements InstantSource {
    public final int nanos;
    public final long seconds;

    public Timestamp(int i, long j, boolean d) {
        this.nanos = i;
        this.seconds = j;
    }

    public static Timestamp read(ExtractorInput extractorInput, ParsableBuffer parsableByteArray) {
        extractorInput.readFully(parsableByteArray.data, 0, 8, false);
        parsableByteArray.setPosition(0);
        return new Timestamp(parsableByteArray.readInt(), parsableByteArray.readUnsignedInt(), false);
    }

    @Override
    public Instant toInstant() {
        Instant instant = Instant.MIN;
        long j = instant.seconds;
        long j2 = this.seconds;
        if (j2 >= j && j2 <= Instant.MAX.seconds) {
            long j3 = this.nanos;
            long anInt = j3 / 1000000000;
            // This is floor division. For nanos of -1, the division gives 0 and is then lowered to
            // -1, so the result is one second earlier with 999999999 nanos.
            if ((j3 ^ 1000000000) < 0 && anInt * 1000000000 != j3) {
                anInt--;
            }
            long j4 = j2 + anInt;
            // The addition overflowed only if seconds and the adjustment share a sign but the
            // sum's sign differs. In that case the result saturates to MAX or MIN, following the
            // sign of seconds.
            if ((j2 ^ j4) >= 0 || (anInt ^ j2) < 0) {
                if (j4 < -31557014167219200L) {
                    return instant;
                }
                if (j4 > 31556889864403199L) {
                    return Instant.MAX;
                }
                // floor modulo, so negative nanos give a non-negative remainder
                long j5 = j3 % 1000000000;
                return new Instant(j4, (int) (j5 + (((j5 ^ 1000000000) & (-j5 | j5)) >> 63 & 1000000000)));
            }
            return j2 > 0 ? Instant.MAX : instant;
        }
        throw new ValidationException("The parsed date is outside the range representable by Instant (Unix epoch second " + j2 + ")");
    }

    public boolean isBinaryFlag() {
        int i = this.nanos;
        return i == 0 || i == 1;
    }

    public Timestamp(int i, long j) {
        // This constructor requires seconds to be non-negative.
        LifecycleScopes.checkState(j >= 0);
        this.nanos = i;
        this.seconds = j;
    }

    public Timestamp(long j, int i) {
        this.seconds = j;
        this.nanos = i;
    }
}
