package app.core;

import java.io.EOFException;
import java.util.List;

/**
 * An extractor: g() sets its output, c() reads (0 continue, 1 seek to the registry's position,
 * -1 end of input), d() seeks, a() releases, f() sniffs, e() lists the sniff failures and b()
 * gives the underlying implementation.
 */
public interface hw {
    void g(jw extractorOutput);

    int c(StreamInput streamInput, Registry registry) throws EOFException, O00;

    void d(long position, long timeUs);

    void a();

    boolean f(StreamInput streamInput) throws EOFException;

    List e();

    hw b();
}
