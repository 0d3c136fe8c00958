package app.core;

/**
 * A sample stream: a() throws a pending load error, b() tells whether data is ready, i() skips
 * to a time and o() reads the format or a sample into a buffer.
 */
public interface Ac0 {
    void a();

    boolean b();

    int i(long positionUs);

    int o(nt formatHolder, zn buffer, int readFlags);
}
