/*
 * Routes accessibility callbacks for a RecyclerView's item views through per-view delegates. Each
 * override looks the view up in itemDelegates and forwards to the stored
 * AccessibilityDelegateCompat when one is found. Otherwise it falls back to base handling, which
 * is either super or the platform View.AccessibilityDelegate held in the inherited field a. Node
 * setup (d) and actions (g) also check the RecyclerView held by recyclerDelegate. Only when it has
 * no pending adapter updates and has a layout manager does d add item info, and only then do d and
 * g use the stored delegate.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * Maps item views to their own delegates. Because it is a WeakHashMap, an entry disappears
     * once its view key is no longer strongly reachable elsewhere, so the map alone does not keep
     * views alive.
     */
    public final WeakHashMap itemDelegates = new WeakHashMap();

    /**
     * Its field d is the RecyclerView whose adapter and layout-manager state gate the behaviour of
     * d and g.
     */
    public final RecyclerViewAccessibilityDelegate recyclerDelegate;

    public RecyclerAccessibilityDelegate(RecyclerViewAccessibilityDelegate delegate) {
        this.recyclerDelegate = delegate;
    }

    @Override
    public final boolean a(View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        // With no stored delegate, this calls the platform delegate in a directly rather than
        // super.a.
        return original != null ? original.a(view, accessibilityEvent) : this.a.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final AccessibilityNodeProviderCompat b(View view) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        // Without a stored delegate, the base class supplies the node provider.
        return original != null ? original.b(view) : super.b(view);
    }

    @Override
    public final void c(View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        if (original != null) {
            original.c(view, accessibilityEvent);
        } else {
            super.c(view, accessibilityEvent);
        }
    }

    /**
     * Layout-manager details are added only when delegate.d.hasPendingAdapterUpdates() is false
     * and a layout manager is attached. In that case the stored delegate, if any, replaces the default node setup.
     * Otherwise only the default setup runs.
     */
    @Override
    public final void d(View view, AccessibilityNodeInfoCompat nodeInfo) {
        RecyclerViewAccessibilityDelegate delegate = this.recyclerDelegate;
        boolean pending = delegate.d.hasPendingAdapterUpdates();
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        if (!pending) {
            RecyclerView recyclerView = delegate.d;
            if (recyclerView.getLayoutManager() != null) {
                // Item info is written into nodeInfo before either setup path runs, so it is
                // present whether the stored delegate or the platform delegate finishes the node.
                RecyclerViewAccessibilityDelegate.initializeItemInfo(recyclerView.getLayoutManager(), view, nodeInfo);
                AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
                if (original != null) {
                    original.d(view, nodeInfo);
                    return;
                } else {
                    accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                    return;
                }
            }
        }
        accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
    }

    @Override
    public final void e(View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        if (original != null) {
            original.e(view, accessibilityEvent);
        } else {
            super.e(view, accessibilityEvent);
        }
    }

    @Override
    public final boolean f(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(viewGroup);
        // This looks up the parent viewGroup, not the child view, in itemDelegates.
        return original != null ? original.f(viewGroup, view, accessibilityEvent) : this.a.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    /**
     * Uses the same hasPendingAdapterUpdates() and layout-manager checks as d. The stored
     * delegate, or else the base handling, gets the action first. If it declines, the result is
     * false and super.g is not tried a second time.
     */
    @Override
    public final boolean g(View view, int i2, Bundle bundle) {
        RecyclerViewAccessibilityDelegate delegate = this.recyclerDelegate;
        if (!delegate.d.hasPendingAdapterUpdates()) {
            RecyclerView recyclerView = delegate.d;
            if (recyclerView.getLayoutManager() != null) {
                AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
                if (original != null) {
                    if (original.g(view, i2, bundle)) {
                        return true;
                    }
                } else if (super.g(view, i2, bundle)) {
                    return true;
                }
                ItemRecycler recycler = delegate.recycler;
                return false;
            }
        }
        // Reached when adapter updates are pending or no layout manager is set. The action then
        // goes only to base handling, and any stored delegate for the view is ignored.
        return super.g(view, i2, bundle);
    }

    @Override
    public final void h(View view, int i2) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        if (original != null) {
            // The int argument is passed through unchanged to whichever delegate handles it.
            original.h(view, i2);
        } else {
            super.h(view, i2);
        }
    }

    @Override
    public final void i(View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat original = (AccessibilityDelegateCompat) this.itemDelegates.get(view);
        if (original != null) {
            original.i(view, accessibilityEvent);
        } else {
            super.i(view, accessibilityEvent);
        }
    }
}
