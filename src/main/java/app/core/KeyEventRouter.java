/*
 * Routes key presses on several TV screens through a single OnKeyListener. The kind fixed at
 * construction decides which objects primary and secondary hold and which branch handles the key.
 * Returning true consumes the key, which stops Android's default focus movement; returning false
 * lets focus move normally. The branches cover an EditText cleared on Back, a TextView in
 * IptvFragment, list adapters whose first and last items hand focus off through Function0
 * callbacks, a group list that selects a group on confirm, and a poster grid that blocks moves
 * past its right and bottom edges.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class KeyEventRouter implements View.OnKeyListener {
    /**
     * Kinds 0 to 5 each have their own branch. Any other value takes the poster-grid branch.
     */
    public final int kind;

    /**
     * The types of primary and secondary depend on kind. A mismatch only shows up as a
     * ClassCastException when a key arrives.
     */
    public final Object primary;

    public final Object secondary;

    public KeyEventRouter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    // Handles D-pad keys for the view selected by kind; edge keys are consumed or forwarded to callbacks.
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // gridLayoutManager stays null unless the parent's layout manager is a grid, and the span
        // count then falls back to 1.
        GridLayoutManager gridLayoutManager = null;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView recyclerView;
        switch (this.kind) {
            case 0:
                // Only the press of Back (ACTION_DOWN, keycode 4) is handled here. The release and
                // all other keys pass through unconsumed.
                if (keyEvent.getAction() != 0 || i != 4) {
                    return false;
                }
                EditText editText = (EditText) this.primary;
                // The field is emptied before it is hidden (GONE is 8), so it reopens empty. Focus
                // then moves to the TextView so it does not stay on a hidden view.
                editText.setText("");
                editText.setVisibility(8);
                ((TextView) this.secondary).requestFocus();
                return true;
            case 1:
                IptvFragment iptvFragment = (IptvFragment) this.primary;
                // DPAD_DOWN (20) moves focus into contentContainer on press. DPAD_CENTER (23) or
                // ENTER (66) fires searchListener on release. These keys are consumed on both
                // press and release; every other key passes through.
                if (i != 20) {
                    if (i != 23 && i != 66) {
                        return false;
                    }
                    if (keyEvent.getAction() == 1) {
                        Logger2 logger = AppLog.logger;
                        logger.setNextTag("DorroRio-Sort");
                        logger.debug("sortBtn DPAD_CENTER UP → onClick (listener=" + (iptvFragment.searchListener != null) + ")");
                        View.OnClickListener onClickListener = iptvFragment.searchListener;
                        if (onClickListener != null) {
                            onClickListener.onClick((TextView) this.secondary);
                        }
                    }
                } else {
                    if (keyEvent.getAction() == 0) {
                        View view2 = iptvFragment.contentContainer;
                        if (view2 != null) {
                            view2.requestFocus();
                        } else {
                            // If contentContainer has not been set yet, this throws the Kotlin
                            // uninitialized-property exception instead of ignoring the key.
                            Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                            throw null;
                        }
                    }
                }
                return true;
            case 2:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // The holder's absolute adapter position decides the edge: LEFT (21) on the first
                // item runs loadCallback, and RIGHT (22) on the last item runs imageLoader, both
                // as Function0.
                int position = ((MatchViewHolder) this.primary).getAbsoluteAdapterPosition();
                VodPosterAdapter vodPosterAdapter = (VodPosterAdapter) this.secondary;
                if (i == 21) {
                    // LEFT at position 0 is consumed only when loadCallback is set. Otherwise
                    // false lets focus leave the row normally.
                    if (position == 0) {
                        Function0 actionRunner = (Function0) vodPosterAdapter.loadCallback;
                        if (actionRunner != null) {
                            actionRunner.invoke();
                            return true;
                        }
                    }
                } else {
                    // RIGHT on the last item is consumed even when imageLoader is null, so focus
                    // cannot move past the end. Example: with 5 items, position 4 meets 4 >= 5 -
                    // 1.
                    if (i != 22 || position < vodPosterAdapter.items.size() - 1) {
                        return false;
                    }
                    Function0 endAction = (Function0) vodPosterAdapter.imageLoader;
                    if (endAction != null) {
                        endAction.invoke();
                    }
                    return true;
                }
                return false;
            case 3:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                int position2 = ((FocusableTextHolder) this.primary).getAbsoluteAdapterPosition();
                GroupAdapter groupAdapter = (GroupAdapter) this.secondary;
                // UP at position 0 or below (-1 when the holder is unbound) invokes onMoveUp and
                // consumes the key.
                if (i == 19 && position2 <= 0) {
                    ((Function0) groupAdapter.onMoveUp).invoke();
                    return true;
                }
                // DOWN on the last item is consumed with no callback, which keeps focus there.
                // RIGHT anywhere calls onMoveRight, and LEFT is consumed with no action. Other
                // keys pass through, and so does DOWN above the last item.
                if (i != 20 || position2 < groupAdapter.items.size() - 1) {
                    if (i == 22) {
                        ((Function0) groupAdapter.onMoveRight).invoke();
                        return true;
                    }
                    return i == 21;
                }
                return true;
            case 4:
                // A confirm press (CENTER or ENTER) selects the group named by secondary: it is
                // highlighted in groupAdapter, handed to the view model, and then the channel area
                // is shown.
                if (keyEvent.getAction() == 0 && (i == 23 || i == 66)) {
                    LiveTvFragment liveTvFragment = (LiveTvFragment) this.primary;
                    liveTvFragment.firstShow = false;
                    liveTvFragment.dashboardObserver.setEnabled(true);
                    String str = (String) this.secondary;
                    GroupAdapter groupAdapter2 = liveTvFragment.groupAdapter;
                    groupAdapter2.getClass();
                    Intrinsics.checkNotNullParameter(str, "name");
                    // indexOf gives -1 for a name not in the list. The highlight then stays
                    // unchanged, but the view model still selects the group.
                    int indexOf = groupAdapter2.items.indexOf(str);
                    if (indexOf >= 0) {
                        groupAdapter2.selectedIndex = indexOf;
                        groupAdapter2.notifyDataSetChanged();
                    }
                    liveTvFragment.getViewModel().selectGroup(str);
                    liveTvFragment.showChannelArea();
                    return true;
                }
                // LEFT and RIGHT presses are swallowed so focus cannot leave the group list
                // sideways. Everything else, including releases, passes through.
                if (keyEvent.getAction() != 0 || (i != 21 && i != 22)) {
                    return false;
                }
                return true;
            case 5:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // Edges are handled as for kind 3, but the callbacks may be null. UP at the top,
                // DOWN at the bottom and RIGHT anywhere are consumed even when no callback runs,
                // and LEFT is consumed too.
                int position3 = ((ListItemHolder) this.primary).getAbsoluteAdapterPosition();
                ListItemAdapter listItemAdapter = (ListItemAdapter) this.secondary;
                if (i == 19 && position3 <= 0) {
                    Function0 actionRunner2 = listItemAdapter.onMoveUp;
                    if (actionRunner2 != null) {
                        actionRunner2.invoke();
                    }
                    return true;
                }
                if (i != 20 || position3 < listItemAdapter.items.size() - 1) {
                    if (i != 22) {
                        return i == 21;
                    }
                    Function0 actionRunner3 = listItemAdapter.onMoveRight;
                    if (actionRunner3 != null) {
                        actionRunner3.invoke();
                    }
                }
                return true;
            default:
                PosterViewHolder gridItemHolder = (PosterViewHolder) this.primary;
                VodPosterAdapter vodPosterAdapter2 = (VodPosterAdapter) this.secondary;
                // For RIGHT or DOWN presses, the span count comes from the parent RecyclerView's
                // GridLayoutManager. It defaults to 1 when the parent is not a RecyclerView or its
                // layout is not a grid.
                if (keyEvent.getAction() == 0 && (i == 22 || i == 20)) {
                    int position4 = gridItemHolder.getAbsoluteAdapterPosition();
                    ViewParent parent = view.getParent();
                    if (parent instanceof RecyclerView) {
                        recyclerView = (RecyclerView) parent;
                    } else {
                        recyclerView = null;
                    }
                    if (recyclerView != null) {
                        layoutManager = recyclerView.getLayoutManager();
                    } else {
                        layoutManager = null;
                    }
                    if (layoutManager instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) layoutManager;
                    }
                    int spanCount = gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 1;
                    // A position of -1 means the holder has no adapter position. No edge check
                    // applies then, and the key falls through to return false.
                    if (position4 != -1) {
                        // RIGHT is consumed in the last column or on the final item. Example: with
                        // span 4, position 7 gives 7 % 4 = 3 = span - 1, so the key is blocked.
                        if (i == 22 && (position4 % spanCount == spanCount - 1 || position4 == vodPosterAdapter2.items.size() - 1)) {
                            return true;
                        }
                        if (i == 20) {
                            // Example: with 10 items and span 4 the remainder is 2, so DOWN is
                            // blocked at positions 8 and 9. With 8 items the remainder is 0, so
                            // positions 4 to 7 are blocked.
                            int size = vodPosterAdapter2.items.size();
                            int size2 = vodPosterAdapter2.items.size() % spanCount;
                            // Last row holds the remainder, or a full row when evenly divided.
                            if (position4 >= size - (size2 != 0 ? size2 : spanCount)) {
                                return true;
                            }
                        }
                    }
                }
                // LEFT in the first column (position % span == 0) runs imageLoader and consumes
                // the key. Without that callback it falls through, so focus can move normally.
                if (keyEvent.getAction() == 0 && i == 21) {
                    int position5 = gridItemHolder.getAbsoluteAdapterPosition();
                    ViewParent parent2 = view.getParent();
                    if (parent2 instanceof RecyclerView) {
                        recyclerView = (RecyclerView) parent2;
                    } else {
                        recyclerView = null;
                    }
                    if (recyclerView != null) {
                        layoutManager = recyclerView.getLayoutManager();
                    } else {
                        layoutManager = null;
                    }
                    if (layoutManager instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) layoutManager;
                    }
                    int spanCount2 = gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 1;
                    if (position5 != -1 && position5 % spanCount2 == 0) {
                        Function0 actionRunner4 = (Function0) vodPosterAdapter2.imageLoader;
                        if (actionRunner4 != null) {
                            actionRunner4.invoke();
                            return true;
                        }
                    }
                }
                return false;
        }
    }
}
