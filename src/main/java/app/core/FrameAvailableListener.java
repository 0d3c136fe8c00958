/*
 * Records that a SurfaceTexture has a new frame by setting owner.a to true. Nothing in this
 * listener ever sets it back to false.
 */
package app.core;

import android.graphics.SurfaceTexture;

import app.core.Qc0;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final Qc0 owner;

    public FrameAvailableListener(Qc0 owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        this.owner.a.set(true);
    }
}
