/*
 * Handles D-pad presses that move focus between the lists of an IptvPlayerFragment, with id
 * choosing the behaviour. Id 0 handles up on groupList. Id 1 handles up, left and right on
 * channelList. Any other id handles left back to channelList. Only key-down events act: true
 * consumes the event, false leaves it to the default handling. Pressing up while at the top of a
 * list hands focus to the parent IptvFragment's active tab.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class KeyNavigationListener implements View.OnKeyListener {
    /**
     * Selects the branch in onKey. 0 and 1 have their own cases, and every other value takes the
     * default.
     */
    public final int id;
    public final IptvPlayerFragment fragment;

    public KeyNavigationListener(IptvPlayerFragment iptvPlayerFragment, int i) {
        this.id = i;
        this.fragment = iptvPlayerFragment;
    }

    // Key codes: 19 = DPAD_UP, 21 = DPAD_LEFT, 22 = DPAD_RIGHT
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.id) {
            case 0:
                // Action 0 is ACTION_DOWN, so the matching key-up event returns false and is not
                // consumed.
                if (keyEvent.getAction() == 0 && i == 19) {
                    LinearLayoutManager linearLayoutManager = null;
                    RecyclerView recyclerView = this.fragment.groupList;
                    // A null list is treated as an unbound view and raises through
                    // Checks.throwUninitialized before any focus change.
                    if (recyclerView == null) {
                        Checks.throwUninitialized("groupList");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                    }
                    // Up leaves the list only when position 0 is the first visible item. Further
                    // down, false is returned and the default handling applies.
                    if (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        Fragment baseFragment = this.fragment.getParentFragment();
                        // If the parent is not an IptvFragment, nothing receives focus, yet the
                        // event is still consumed.
                        IptvFragment iptvFragment = baseFragment instanceof IptvFragment ? (IptvFragment) baseFragment : null;
                        if (iptvFragment != null) {
                            iptvFragment.focusActiveTab();
                        }
                        return true;
                    }
                }
                return false;
            case 1:
                if (keyEvent.getAction() == 0) {
                    if (i == 19) {
                        RecyclerView recyclerView2 = this.fragment.channelList;
                        if (recyclerView2 == null) {
                            Checks.throwUninitialized("channelList");
                            throw null;
                        }
                        RecyclerView.LayoutManager layoutManager2 = recyclerView2.getLayoutManager();
                        // Any other layout manager type gives null here, and up is then not
                        // consumed.
                        LinearLayoutManager linearLayoutManager2 = layoutManager2 instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager2 : null;
                        if (linearLayoutManager2 != null && linearLayoutManager2.findFirstVisibleItemPosition() == 0) {
                            Fragment baseFragment2 = this.fragment.getParentFragment();
                            IptvFragment iptvFragment2 = baseFragment2 instanceof IptvFragment ? (IptvFragment) baseFragment2 : null;
                            if (iptvFragment2 != null) {
                                iptvFragment2.focusActiveTab();
                            }
                            return true;
                        }
                    } else if (i == 21) {
                        View view2 = this.fragment.groupList;
                        if (view2 == null) {
                            Checks.throwUninitialized("groupList");
                            throw null;
                        }
                        view2.requestFocus();
                        return true;
                    } else if (i == 22) {
                        View view3 = this.fragment.programList;
                        if (view3 == null) {
                            Checks.throwUninitialized("programList");
                            throw null;
                        }
                        view3.requestFocus();
                        return true;
                    }
                }
                return false;
            default:
                // Only left is handled in this branch, and up and right return false.
                if (keyEvent.getAction() == 0 && i == 21) {
                    View view6 = this.fragment.channelList;
                    if (view6 != null) {
                        view6.requestFocus();
                        return true;
                    }
                    Checks.throwUninitialized("channelList");
                    throw null;
                }
                return false;
        }
    }
}
