/*
 * Chooses between a standalone clock built from a time source and a clock supplied by a renderer,
 * and answers the GT methods from whichever is active. d writes playback parameters to both
 * clocks, and c seeds a newly adopted renderer clock with the standalone clock's parameters. c
 * adopts at most one renderer clock.
 */
package app.core;

import androidx.media3.common.PlaybackParameters;

public final class So implements GT
{
    public final Qv clock;
    public GT rendererClock;
    public boolean rendererClockEnabled;
    public Za renderer;
    public final lj0 standaloneClock;
    public boolean useStandaloneClock;
    
    public So(final Qv clock, final cn0 timeSource) {
        this.clock = clock;
        this.standaloneClock = new lj0(timeSource);
        this.useStandaloneClock = true;
    }
    
    /**
     * Returns false while the standalone clock is in use, and otherwise the renderer clock's
     * answer. getClass only serves as a null check and throws NullPointerException when no
     * renderer clock is set.
     */
    @Override
    public final boolean a() {
        boolean b = true;
        if (this.useStandaloneClock) {
            this.standaloneClock.getClass();
            b = false;
        }
        else {
            final GT rendererClock = this.rendererClock;
            rendererClock.getClass();
            if (!rendererClock.a()) {
                b = false;
            }
        }
        return b;
    }
    
    /**
     * A set renderer clock is used even when useStandaloneClock is true; otherwise the standalone
     * clock's stored parameters are returned.
     */
    @Override
    public final PlaybackParameters b() {
        final GT rendererClock = this.rendererClock;
        if (rendererClock != null) {
            return rendererClock.b();
        }
        return (PlaybackParameters)this.standaloneClock.e;
    }
    
    /**
     * A renderer with no clock, or whose clock is already adopted, is ignored. A second, different
     * renderer clock throws sv wrapping an IllegalStateException, with 1000 passed as its last
     * argument.
     */
    public final void c(final Za renderer) {
        try {
            final GT i = renderer.i();
            if (i != null) {
                final GT current = this.rendererClock;
                if (i != current) {
                    if (current == null) {
                        this.rendererClock = i;
                        this.renderer = renderer;
                        final JT jt = (JT)i;
                        // Hands the standalone clock's current parameters to the new clock, so
                        // both start equal.
                        jt.d((PlaybackParameters)this.standaloneClock.e);
                        return;
                    }
                    throw new sv(2, new IllegalStateException("Multiple renderer media clocks enabled."), 1000);
                }
            }
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public final void d(final PlaybackParameters m10) {
        final GT rendererClock = this.rendererClock;
        PlaybackParameters b = m10;
        if (rendererClock != null) {
            rendererClock.d(m10);
            // The standalone clock receives what the renderer clock reports afterwards, not the
            // requested value, so both hold the same parameters.
            b = this.rendererClock.b();
        }
        this.standaloneClock.d(b);
    }
    
    /**
     * The position comes from whichever clock is active; if the renderer clock is active but
     * unset, getClass throws NullPointerException.
     */
    @Override
    public final long e() {
        if (this.useStandaloneClock) {
            return this.standaloneClock.e();
        }
        final GT rendererClock = this.rendererClock;
        rendererClock.getClass();
        return rendererClock.e();
    }
    
    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
}
