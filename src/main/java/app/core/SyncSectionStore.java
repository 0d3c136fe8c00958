/*
 * Stores, for each remote button and numeric id, a RemoteAction choice in the sync_sections
 * SharedPreferences as the enum's ordinal. shouldSync turns that choice into a yes or no answer,
 * and getStatus turns it into a label.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SyncSectionStore
{
    public final SharedPreferences prefs;
    
    public SyncSectionStore(final Context context) {
        // Uses the application context; mode 0 is private mode.
        this.prefs = context.getApplicationContext().getSharedPreferences("sync_sections", 0);
    }
    
    /**
     * The key is the button name, an underscore and the id, so <NAME> with id 42 is read as
     * <NAME>_42. A missing key gives ordinal 0, the first constant, and a stored ordinal outside
     * the enum's range falls back to NOW.
     */
    public final RemoteAction getSection(final long n, final RemoteButton remoteButton) {
        final SharedPreferences prefs = this.prefs;
        final StringBuilder sb = new StringBuilder();
        sb.append(remoteButton.name());
        sb.append("_");
        sb.append(n);
        final int index = prefs.getInt(sb.toString(), 0);
        final RemoteAction[] values = RemoteAction.values();
        Intrinsics.checkNotNullParameter(values, "<this>");
        RemoteAction stored;
        if (index >= 0 && index < values.length) {
            stored = values[index];
        }
        else {
            stored = null;
        }
        RemoteAction remoteAction;
        if ((remoteAction = stored) == null) {
            remoteAction = RemoteAction.NOW;
        }
        return remoteAction;
    }
    
    /**
     * Ordinal 0 always syncs, 1 syncs only when b is true, and 2 never syncs. Any other ordinal
     * throws NoWhenBranchMatchedException, so adding a constant needs a branch here.
     */
    public final boolean shouldSync(final long n, final RemoteButton remoteButton, final boolean b) {
        final int ordinal = this.getSection(n, remoteButton).ordinal();
        boolean b2 = false;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                b2 = false;
            }
            else {
                b2 = b;
            }
        }
        else {
            b2 = true;
        }
        return b2;
    }

    // --- settings: Source tools ---

    /** The row text of one part of a source: when it syncs. */
    public final SyncProgress getStatus(final long n, final RemoteButton remoteButton) {
        // Goes through getSection, so an out-of-range entry shows the label of the same value that
        // shouldSync acts on.
        return new SyncProgress(this.getSection(n, remoteButton).label);
    }
}
