/*
 * Handles D-pad keys for the parts of the VOD browse screen, with one class serving several views
 * and the mode value choosing which branch runs. Each branch acts only on ACTION_DOWN, moves focus
 * among the fragment's panel toggle, category list, grid, detail buttons, seasons and episodes,
 * and returns true when it has consumed the key. Keys a branch does not handle return false, so
 * normal focus handling goes on. Reading a fragment view that is still null raises Kotlin's
 * uninitialized-property exception rather than failing silently.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class KeyNavigationListener2 implements View.OnKeyListener {

    public final VodBrowseFragment screen;
    /**
     * Values 0 to 4 have their own cases, and any other value uses the default branch.
     */
    public final int mode;

    public KeyNavigationListener2(VodBrowseFragment screen, int mode) {
        super();
        this.mode = mode;
        this.screen = screen;
    }

    @Override  // android.view.View$OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Never changes; it is the result for keys that are not consumed.
        boolean z = false;
        switch(this.mode) {
            case 0: {
                // Action 0 is ACTION_DOWN; key-up events in every branch pass through unconsumed.
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // 19 is DPAD_UP, which asks the hosting IptvFragment to focus its active tab. The
                // key is consumed even when the host is some other fragment or null.
                if (keyCode == 19) {
                    Fragment host = fragment.host;
                    if(!(host instanceof IptvFragment)) {
                        host = null;
                    }

                    if(host == null) {
                        return true;
                    }

                    ((IptvFragment)host).focusActiveTab();
                    return true;
                }
                else if (keyCode != 23 && keyCode != 66) {
                    return z;
                }
                // Reached only for 23 (DPAD_CENTER) or 66 (ENTER), which pass the current
                // panelExpanded value to animatePanel.
                fragment.animatePanel(fragment.panelExpanded);
                return true;
            }
            case 1: {
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // Only 19 (UP) and 21 (LEFT) are handled here; every other key returns false.
                if (keyCode != 19) {
                    if (keyCode != 21) {
                        return z;
                    }
                    // LEFT on a collapsed panel shows leftPanel (0 is View.VISIBLE) and calls
                    // animatePanel(false); on an expanded panel it moves focus to the category
                    // list instead.
                    if (!fragment.panelExpanded) {
                        View leftPanel = fragment.leftPanel;
                        if (leftPanel != null) {
                            leftPanel.setVisibility(0);
                            fragment.animatePanel(false);
                            return true;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
                        throw null;
                    }

                    View categoryList = fragment.categoryList;
                    if (categoryList != null) {
                        categoryList.requestFocus();
                        return true;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }

                RecyclerView vodGrid = fragment.vodGrid;
                if (vodGrid != null) {
                    // The test uses the first visible position, not the focused item. With a span
                    // count of 4, a first visible position of 0 to 3 sends UP to the panel toggle,
                    // while 4 or more returns false so focus moves up inside the grid.
                    RecyclerView.LayoutManager layoutManager = vodGrid.getLayoutManager();
                    GridLayoutManager manager;
                    if (layoutManager instanceof GridLayoutManager) {
                        manager = (GridLayoutManager) layoutManager;
                    } else {
                        manager = null;
                    }

                    // Only leave the grid upwards from its first row.
                    if (manager == null || manager.findFirstVisibleItemPosition() >= manager.getSpanCount()) {
                        return z;
                    }

                    View toggle = fragment.panelToggleBtn;
                    if (toggle != null) {
                        toggle.requestFocus();
                        return true;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("panelToggleBtn");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("");
                throw null;
            }
            case 2: {
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // UP moves focus to the panel toggle. 22 (DPAD_RIGHT) is the only other key
                // consumed, and its target depends on the screen state below.
                if (keyCode == 19) {
                    View toggle = fragment.panelToggleBtn;
                    if(toggle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("panelToggleBtn");
                        throw null;
                    }

                    toggle.requestFocus();
                    return true;
                }
                else if (keyCode != 22) {
                    return z;
                }
                else if (fragment.detailOpen) {
                    // When the detail view is open, RIGHT goes to the play button, ahead of the
                    // dashboard and grid checks.
                    fragment.focusPlay();
                    return true;
                }
                else if (fragment.inDashboard) {
                    // On the dashboard, RIGHT focuses its scroll view; otherwise it falls through
                    // to the grid's first item.
                    View dashboard = fragment.dashboardScrollView;
                    if (dashboard == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardScrollView");
                        throw null;
                    }

                    dashboard.requestFocus();
                    return true;
                }

                RecyclerView vodGrid = fragment.vodGrid;
                if (vodGrid != null) {
                    ViewUtils.focusFirstItem(vodGrid);
                    return true;
                }

                Intrinsics.throwUninitializedPropertyAccessException("");
                throw null;
            }
            case 3: {
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // 4 is BACK, which closes the series detail and consumes the key.
                if (keyCode == 4) {
                    fragment.hideSeriesDetail();
                    return true;
                }
                else if (keyCode == 19) {
                    // UP goes to the play button; 20 (DPAD_DOWN) goes to the first episode, and
                    // other keys are not consumed.
                    View playBtn = fragment.playBtn;
                    if(playBtn != null) {
                        playBtn.requestFocus();
                        return true;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
                else if (keyCode != 20) {
                    return z;
                }

                FocusAwareRecyclerView episodes = fragment.episodesList;
                if (episodes != null) {
                    ViewUtils.focusFirstItem(episodes);
                    return true;
                }

                Intrinsics.throwUninitializedPropertyAccessException("episodesList");
                throw null;
            }
            case 4: {
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // BACK closes the series detail, UP moves focus upward, and DOWN is consumed
                // without moving focus.
                if (keyCode == 4) {
                    fragment.hideSeriesDetail();
                    return true;
                }
                else if (keyCode == 19) {
                    View seasons = fragment.seasonsList;
                    if (seasons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                        throw null;
                    }

                    // UP goes to the seasons list only while it is visible (0 is VISIBLE);
                    // otherwise it skips to the play button.
                    if (seasons.getVisibility() == 0) {
                        FocusAwareRecyclerView seasonsList = fragment.seasonsList;
                        if (seasonsList != null) {
                            ViewUtils.focusFirstItem(seasonsList);
                            return true;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                        throw null;
                    }

                    View playBtn = fragment.playBtn;
                    if(playBtn != null) {
                        playBtn.requestFocus();
                        return true;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
                else if (keyCode != 20) {
                    return z;
                }
                // DOWN is swallowed here, so focus stays where it is rather than moving past the
                // list.
                return true;
            }
            default: {
                if(event.getAction() != 0) {
                    return z;
                }

                VodBrowseFragment fragment = this.screen;
                // BACK closes the series detail; only DOWN is handled besides it.
                if (keyCode == 4) {
                    fragment.hideSeriesDetail();
                    return true;
                }
                else if (keyCode != 20) {
                    return z;
                }

                View seasons = fragment.seasonsList;
                if (seasons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                    throw null;
                }

                FocusAwareRecyclerView target;
                // DOWN goes to the first season while the seasons list is visible, and otherwise
                // to the first episode.
                if (seasons.getVisibility() == 0) {
                    target = fragment.seasonsList;
                    if (target == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                        throw null;
                    }
                } else {
                    target = fragment.episodesList;
                    if (target == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("episodesList");
                        throw null;
                    }
                }

                ViewUtils.focusFirstItem(target);
                return true;
            }
        }
    }
}
