package app.core;

/**
 * A track output: c/e take sample bytes from a buffer, a/b from a reader, d the sample metadata
 * (time, flags, size, offset, crypto data), g the format and f the duration.
 */
public interface Jp0 {
    void c(ParsableBuffer data, int length, int sampleDataPart);

    void e(int length, ParsableBuffer data);

    int a(an input, int length, boolean allowEndOfInput);

    int b(an input, int length, boolean allowEndOfInput);

    void d(long timeUs, int flags, int size, int offset, Ip0 cryptoData);

    void g(Xz format);

    void f(long durationUs);
}
