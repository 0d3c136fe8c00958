/*
 * An extractor that forwards g, c, d and a to an ID instance and answers e and b itself. Sniffing
 * in f can go to the stream sniffer instead, but only when sniffAsAudio is set.
 */
package app.core;

import java.io.EOFException;
import java.util.List;

public final class ProgressiveExtractor implements hw {
    public final hw delegate;
    public final boolean sniffAsAudio;

    public ProgressiveExtractor() {
        // The only constructor leaves sniffAsAudio false, so f always goes to the delegate.
        this.sniffAsAudio = false;
        this.delegate = new ID();
    }

    @Override
    public final void g(jw extractorOutput) {
        this.delegate.g(extractorOutput);
    }

    @Override
    public final int c(StreamInput streamInput, Registry registry) throws EOFException, O00 {
        return this.delegate.c(streamInput, registry);
    }

    @Override
    public final void d(long position, long timeUs) {
        this.delegate.d(position, timeUs);
    }

    @Override
    public final void a() {
        this.delegate.a();
    }

    @Override
    public final boolean f(StreamInput streamInput) throws EOFException {
        if (this.sniffAsAudio) {
            return Launcher.sniffStream((qo) streamInput, false);
        }
        return this.delegate.f(streamInput);
    }

    @Override
    public final List e() {
        YF unused = aG.b;
        // Returns the shared f90.e list without consulting the delegate.
        return f90.e;
    }

    @Override
    public final hw b() {
        // Returns this wrapper, not the delegate.
        return this;
    }
}
