/*
 * Key listener that moves D-pad focus around the match list and IPTV screens. mode picks the
 * behaviour: modes 0 to 2 work on a MatchListFragment and any other mode works on an IptvFragment.
 * position is the index of the view the listener is attached to. Only down events are handled, and
 * returning true consumes the key so the default focus search does not run.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class KeyNavListener implements View.OnKeyListener {
    public final Fragment target;
    public final int mode;
    public final int position;

    /**
     * The fragment must fit the mode because onKey casts it: a MatchListFragment for modes 0 to 2,
     * an IptvFragment for any other mode.
     */
    public KeyNavListener(int position, int mode, Fragment baseFragment) {
        this.mode = mode;
        this.target = baseFragment;
        this.position = position;
    }

    public KeyNavListener(int i, MatchListFragment matchListFragment) {
        this.mode = 0;
        this.target = matchListFragment;
        this.position = i;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int i2 = this.position;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // Action 0 is KeyEvent.ACTION_DOWN, so key-up events pass through unhandled.
                if (event.getAction() != 0) {
                    return false;
                }
                MatchListFragment matchListFragment = (MatchListFragment) obj;
                // Key 20 is DPAD_DOWN and 21 is DPAD_LEFT. Down focuses the match list from any
                // position, while left jumps to the selected league only from position 0.
                if (keyCode != 20) {
                    if (keyCode != 21 || i2 != 0) {
                        return false;
                    }
                    matchListFragment.focusSelectedLeague();
                    return true;
                }
                View view = matchListFragment.matchList;
                if (view != null) {
                    view.requestFocus();
                    return true;
                }
                // An unset matchList throws here instead of letting the key fall through.
                Intrinsics.throwUninitializedPropertyAccessException("matchList");
                throw null;
            case 1:
                if (event.getAction() != 0) {
                    return false;
                }
                MatchListFragment matchListFragment2 = (MatchListFragment) obj;
                // Key 19 is DPAD_UP; only the view at position 0 sends focus up to a day chip.
                if (keyCode == 19) {
                    if (i2 != 0) {
                        return false;
                    }
                    ArrayList arrayList = matchListFragment2.dayChips;
                    if (arrayList != null) {
                        ((TextView) arrayList.get(matchListFragment2.selectedDayIndex + 1)).requestFocus();
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dayChips");
                    throw null;
                }
                if (keyCode == 21) {
                    matchListFragment2.focusSelectedLeague();
                    return true;
                }
                // Key 22, DPAD_RIGHT, is consumed without moving focus, so focus cannot leave to
                // the right.
                if (keyCode != 22) {
                    return false;
                }
                return true;
            case 2:
                if (event.getAction() != 0) {
                    return false;
                }
                MatchListFragment matchListFragment3 = (MatchListFragment) obj;
                if (keyCode == 19) {
                    // Up from position 0 or 1 goes to the table chip; higher positions leave it to
                    // the default focus search.
                    if (i2 > 1) {
                        return false;
                    }
                    View view2 = matchListFragment3.tableChip;
                    if (view2 != null) {
                        view2.requestFocus();
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tableChip");
                    throw null;
                }
                if (keyCode == 21) {
                    matchListFragment3.focusSelectedLeague();
                    return true;
                }
                if (keyCode != 22) {
                    return false;
                }
                return true;
            default:
                if (event.getAction() != 0) {
                    return false;
                }
                IptvFragment iptvFragment = (IptvFragment) obj;
                if (keyCode != 20) {
                    // Key 23 is DPAD_CENTER and 66 is ENTER; both select the tab at this position.
                    if (keyCode != 23 && keyCode != 66) {
                        return false;
                    }
                    iptvFragment.selectTab(i2);
                    View view3 = iptvFragment.contentContainer;
                    if (view3 != null) {
                        // TabFocusTask is posted to the container's queue, so it runs after this
                        // key handling has returned.
                        view3.post(new TabFocusTask(iptvFragment, 3));
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                    throw null;
                }
                // Down moves focus into the content container without changing the tab.
                View view4 = iptvFragment.contentContainer;
                if (view4 != null) {
                    view4.requestFocus();
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
        }
    }
}
