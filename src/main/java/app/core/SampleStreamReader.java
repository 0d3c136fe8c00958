/*
 * Hands out one sample from parent through a state field: 0 before the format is delivered, 1
 * after it, and 2 once the sample has been read or skipped. Both o() and i() first call
 * emitFormatOnce, whose formatEmitted flag limits the call on parent.e to one per reader.
 */
package app.core;

public final class SampleStreamReader implements Ac0 {
    public int state;
    public boolean formatEmitted;
    public final Xg0 parent;

    public SampleStreamReader(final Xg0 parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        final Xg0 parent = this.parent;
        if (!parent.u) {
            parent.s.a();
        }
    }

    @Override
    public final boolean b() {
        return this.parent.v;
    }

    public final void emitFormatOnce() {
        if (!this.formatEmitted) {
            final Xg0 parent = this.parent;
            parent.e.k(ZV.i(parent.t.o), parent.t, 0, null, 0L);
            this.formatEmitted = true;
        }
    }

    @Override
    public final int i(final long n) {
        this.emitFormatOnce();
        // Skipping any positive amount moves straight to state 2 and returns 1; any later skip
        // returns 0.
        if (n > 0L && this.state != 2) {
            this.state = 2;
            return 1;
        }
        return 0;
    }

    @Override
    public final int o(final nt formatHolder, final zn buffer, final int flags) {
        this.emitFormatOnce();
        final Xg0 parent = this.parent;
        final boolean v = parent.v;
        // When parent.v is true but parent.w is null, there is nothing to copy, so the reader
        // jumps to state 2.
        if (v && parent.w == null) {
            this.state = 2;
        }
        final int state = this.state;
        if (state == 2) {
            buffer.c(4);
            return -4;
        }
        // With flags 0, the first call returns -5 with the format. A later call, once v is true,
        // copies x_3 bytes from w, moves to state 2 and returns -4. Flag 0x4 skips the copy, and
        // flag 0x1 leaves the state at 1.
        if ((flags & 0x2) == 0x0 && state != 0) {
            if (!v) {
                return -3;
            }
            parent.w.getClass();
            buffer.c(1);
            buffer.u = 0L;
            if ((flags & 0x4) == 0x0) {
                buffer.v(parent.x_3);
                buffer.s.put(parent.w, 0, parent.x_3);
            }
            if ((flags & 0x1) == 0x0) {
                this.state = 2;
            }
            return -4;
        }
        else {
            formatHolder.c = parent.t;
            this.state = 1;
            return -5;
        }
    }
}
