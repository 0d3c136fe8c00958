/*
 * Drives expanding and collapsing a menu item's action view inside a Toolbar, behind
 * CastController method names. isPlaying expands: it puts the collapse button and the item's
 * action view into the toolbar and parks every other child except the menu view in mHiddenViews.
 * canHandle reverses that. release collapses the expanded item when it no longer belongs to the
 * current menu, and initialize collapses any item still expanded in the previous menu before
 * switching.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToolbarMenuPresenter implements CastController<MenuBuilder, MenuItemImpl, RetryInfo> {
  public final Toolbar toolbar;
  public MenuBuilder menu;
  public MenuItemImpl expandedItem;

  public ToolbarMenuPresenter(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void initialize(Context context, MenuBuilder menu) {
    // Collapsing through the old menu before replacing it keeps expandedItem tied to the menu that
    // owns it.
    if (this.menu != null && expandedItem != null) {
      this.menu.collapseItemActionView(expandedItem);
    }
    this.menu = menu;
  }

  @Override
  public void setEnabled(MenuBuilder menu, boolean connectedOnly) {}

  @Override
  public boolean isPlaying(MenuItemImpl item) {
    toolbar.ensureCollapseButtonView();
    // A collapse button attached to another parent is detached first, since a View can have only
    // one parent.
    ViewParent parent = toolbar.mCollapseButtonView.getParent();
    if (parent != toolbar) {
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(toolbar.mCollapseButtonView);
      }
      toolbar.addView(toolbar.mCollapseButtonView);
    }
    View actionView = item.mActionView;
    toolbar.mExpandedActionView = actionView;
    this.expandedItem = item;

    parent = toolbar.mExpandedActionView.getParent();
    if (parent != toolbar) {
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(toolbar.mExpandedActionView);
      }
      ToolbarLayoutParams lp = toolbar.generateDefaultLayoutParams();
      // Keeps the toolbar button's vertical gravity and aligns the view to the start edge.
      lp.gravity = (toolbar.mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK) | (Gravity.START);
      // 2 marks the expanded action view
      lp.viewType = 2;
      toolbar.mExpandedActionView.setLayoutParams(lp);
      toolbar.addView(toolbar.mExpandedActionView);
    }

    // Move every child except the expanded view and the menu view into the hidden list
    for (int i = toolbar.getChildCount() - 1; i >= 0; i--) {
      final View child = toolbar.getChildAt(i);
      if (((ToolbarLayoutParams) child.getLayoutParams()).viewType != 2
          && child != toolbar.mMenuView) {
        toolbar.removeViewAt(i);
        toolbar.mHiddenViews.add(child);
      }
    }
    toolbar.requestLayout();

    item.mIsActionViewExpanded = true;
    item.mMenu.onItemsChanged(false);
    toolbar.updateBackInvokedCallbackState();
    return true;
  }

  @Override
  public void setListener(CastListener listener) {}

  @Override
  public boolean isConnected() {
    return false;
  }

  @Override
  public boolean shouldRetry(RetryInfo transition) {
    return false;
  }

  @Override
  public boolean canHandle(MenuItemImpl item) {
    Toolbar toolbar = this.toolbar;
    toolbar.removeView(toolbar.mExpandedActionView);
    toolbar.removeView(toolbar.mCollapseButtonView);
    toolbar.mExpandedActionView = null;
    // Hidden views were collected last child first, so reading the list backwards restores the
    // original order: children A, B, C were stored as C, B, A and are re-added as A, B, C.
    for (int i = toolbar.mHiddenViews.size() - 1; i >= 0; i--) {
      toolbar.addView((View) toolbar.mHiddenViews.get(i));
    }
    toolbar.mHiddenViews.clear();
    this.expandedItem = null;
    toolbar.requestLayout();
    item.mIsActionViewExpanded = false;
    item.mMenu.onItemsChanged(false);
    toolbar.updateBackInvokedCallbackState();
    return true;
  }

  @Override
  public void release() {
    if (expandedItem != null) {
      boolean found = false;
      if (menu != null) {
        int count = menu.mItems.size();
        for (int i = 0; i < count; i++) {
          if (menu.getItem(i) == expandedItem) {
            found = true;
            break;
          }
        }
      }
      // Also true when menu is null, so the item is collapsed in that case as well.
      if (!found) {
        canHandle(expandedItem);
      }
    }
  }
}
