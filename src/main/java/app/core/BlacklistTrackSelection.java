/*
 * Holds one chosen index in selectedIndex, returns it from n(), and returns 0 from m() and null
 * from q(); h() changes the index only when b(selectedIndex, now) is true.
 */
package app.core;

import android.os.SystemClock;

import java.util.List;

public final class BlacklistTrackSelection extends bb {
    public int selectedIndex;

    public BlacklistTrackSelection(Ep0 trackGroup, int[] indices) {
        super(trackGroup, indices);
    }

    @Override
    public int n() {
        return this.selectedIndex;
    }

    @Override
    public int m() {
        return 0;
    }

    @Override
    public Object q() {
        return null;
    }

    @Override
    public void h(long first, long second, long third, List list, FT[] items) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // When the current track is excluded, fall back to the highest index that is not.
        if (b(this.selectedIndex, elapsedRealtime)) {
            // Scans downward from this.b - 1, so the first index with b false is the highest such
            // one.
            int i = this.b - 1;
            while (true) {
                if (i < 0) {
                    // Reached only when b is true for every index down to 0.
                    throw new IllegalStateException();
                }
                if (!b(i, elapsedRealtime)) {
                    this.selectedIndex = i;
                    return;
                }
                i--;
            }
        }
    }
}
