/*
 * Keeps the fragment's inContent flag current and, in four cases, posts a FocusRestoreRunnable on
 * its content view: focus jumps between horizontal rows just after a left or right key; focus
 * moves from content to the top bar without a recent up, back or escape key; focus is cleared from
 * content; or top-bar focus arrives from content and isn't the active tab. Otherwise it saves the
 * focused row and adapter position, or the view itself, in CoroutineUtils statics and sets tab
 * visibility.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public final class StreamFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final IptvFragment owner;

    public StreamFocusListener(IptvFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        IptvFragment it = this.owner;
        // Saved before the update below, so later checks can compare where focus was with where it
        // is now; a null newFocus leaves inContent unchanged.
        boolean oldInContent = it.inContent;
        View contentView = newFocus;
        if (contentView != null) {
            it.inContent = it.isInContent(contentView);
        }

        // After a recent left/right key press, detect focus jumping from one
        // horizontal RecyclerView row to a different row and restore it.
        if (contentView != null && oldInContent && it.inContent) {
            long lastKeyTime = CoroutineUtils.lastKeyTime;
            long now = SystemClock.uptimeMillis();
            // Requires a left or right key (21 or 22) within 450 ms: e.g. a key at 1000 and now at
            // 1300 gives 300, so the row check runs; at 1500 it is skipped.
            if (now - lastKeyTime < 450L && (CoroutineUtils.lastKeyCode == 21
                    || CoroutineUtils.lastKeyCode == 22)) {
                // Find the RecyclerView ancestor of the previous focus
                RecyclerView oldRow = null;
                if (oldFocus != null) {
                    Object parent = ((View) oldFocus).getParent();
                    while (parent instanceof View) {
                        if (parent instanceof RecyclerView) {
                            oldRow = (RecyclerView) parent;
                            break;
                        }
                        parent = ((View) parent).getParent();
                    }
                } else if (CoroutineUtils.lastRecyclerRef != null) {
                    // With no previous view, falls back to the row saved on an earlier focus
                    // change; the weak reference may already be cleared and yield null.
                    oldRow = (RecyclerView) CoroutineUtils.lastRecyclerRef.get();
                }
                // Find the RecyclerView ancestor of the new focus
                RecyclerView newRow = null;
                View view = contentView;
                Object parent = view.getParent();
                while (parent instanceof View) {
                    if (parent instanceof RecyclerView) {
                        newRow = (RecyclerView) parent;
                        break;
                    }
                    parent = ((View) parent).getParent();
                }
                long now2 = SystemClock.uptimeMillis();
                if (oldRow != null && newRow != null && oldRow != newRow) {
                    // Rows differ; check whether both use a horizontal LinearLayoutManager
                    LinearLayoutManager oldLlm = oldRow.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) oldRow.getLayoutManager() : null;
                    // Orientation 0 is horizontal; a jump between vertical lists or non-linear
                    // layouts is left alone.
                    if (oldLlm != null && oldLlm.getOrientation() == 0) {
                        LinearLayoutManager newLlm = newRow.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) newRow.getLayoutManager() : null;
                        if (newLlm != null && newLlm.getOrientation() == 0) {
                            // Restores at most once per 400 ms; inside that window the code falls
                            // through and records the new row as usual.
                            if (now2 - it.lastUpdate > 400L) {
                                it.lastUpdate = now2;
                                Log.w("DorroRioPerf", "focus JUMPED row on sideways key — restoring");
                                View root = it.contentView;
                                if (root != null) {
                                    root.post(new FocusRestoreRunnable(it, 0));
                                }
                                // Returning here skips the recording below, so the saved row and
                                // position still describe the old focus.
                                return;
                            }
                        }
                    }

                }

            }
        }

        // Walks up from the focused view, keeping child as the direct child of the nearest
        // RecyclerView so that its view holder can be looked up.
        if (contentView != null && it.inContent) {
            Object p = ((View) contentView).getParent();
            View child = contentView;
            while (true) {
                if (!(p instanceof View)) {
                    // With no RecyclerView ancestor, the view itself is remembered and the saved
                    // row is cleared.
                    CoroutineUtils.lastViewRef = new WeakReference<>(contentView);
                    CoroutineUtils.lastRecyclerRef = null;
                    break;
                } else if (p instanceof RecyclerView) {
                    CoroutineUtils.lastRecyclerRef = new WeakReference<>(p);
                    RecyclerView rv = (RecyclerView) p;
                    RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
                    Integer posx = vh != null ? vh.getAbsoluteAdapterPosition() : -1;
                    // -1 means the holder has no adapter position; the row is still saved, but
                    // lastPosition and lastViewRef keep their old values.
                    posx = posx == -1 ? null : posx;
                    if (posx != null) {
                        CoroutineUtils.lastPosition = posx;
                        CoroutineUtils.lastViewRef = null;
                    }
                    break;
                } else {
                    child = (View) p;
                    p = child.getParent();
                }
            }
        }

        if (contentView != null && oldInContent) {
            View target = contentView;
            // Key codes 19, 4 and 111 are up, back and escape; e.g. right pressed 200 ms ago
            // restores, up pressed 200 ms ago lets the move stand, and any key older than 700 ms
            // restores.
            if ((CollectionUtils.contains((Iterable) it.getHeaderViews(), target) || target == (View) it.searchButton || target == (TextView) it.sortLabel) && (SystemClock.uptimeMillis() - CoroutineUtils.lastKeyTime >= 700L || (CoroutineUtils.lastKeyCode != 19 && CoroutineUtils.lastKeyCode != 4 && CoroutineUtils.lastKeyCode != 111))) {
                String fromName = oldFocus != null ? oldFocus.getClass().getSimpleName() : null;
                long ago = SystemClock.uptimeMillis() - CoroutineUtils.lastKeyTime;
                Log.w("DorroRioPerf", CoreUtils.concat5("focus ESCAPED to top bar from ", fromName, " (", "key=" + KeyEvent.keyCodeToString(CoroutineUtils.lastKeyCode) + " " + ago + "ms ago", ") — restoring"));
                View con = it.contentView;
                if (con != null) { con.post(new FocusRestoreRunnable(it, 1));
                }
                return;
            }
        }

        // Focus was cleared from a content view; the restore is delayed by 160 ms rather than
        // posted at once.
        if (oldFocus != null && contentView == null && it.isInContent(oldFocus)) {
            View root = it.contentView;
            if (root != null) {
                root.postDelayed(new FocusRestoreRunnable(it, 2), 160L);
            }
        }

        // Passes true to setTabsVisible for content views and false for top-bar views; any other
        // view leaves it uncalled.
        if (contentView != null) {
            if (it.isInContent(contentView)) {
                it.setTabsVisible(true, true);
            } else if (CollectionUtils.contains((Iterable) it.getHeaderViews(), contentView) || contentView == (View) it.searchButton || contentView == (TextView) it.sortLabel) {
                it.setTabsVisible(false, true);
            }
        }

        // Reached when the check above lets a move to the top bar through, e.g. after a recent up
        // key; if focus came from content and isn't on the active tab, a restore is posted with
        // that tab.
        if (oldFocus != null && contentView != null && (CollectionUtils.contains((Iterable) it.getHeaderViews(), contentView) || contentView == (View) it.searchButton || contentView == (TextView) it.sortLabel)) {
            TextView activeTab = (TextView) CollectionUtils.getTabAt(it.activeTab, (List<? extends TextView>) it.getHeaderViews());
            if (activeTab != null && contentView != activeTab && it.isInContent(oldFocus)) {
                View root = it.contentView;
                if (root != null) {
                    root.post(new FocusRestoreRunnable(it, 3, activeTab));
                }
            }
        }
    }
}
