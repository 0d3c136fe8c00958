package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owner of a SurfaceTexture; {@code a} turns true when a new frame is available.
 */
public final class Qc0 {
    public final AtomicBoolean a = new AtomicBoolean();
}
