/*
 * Sends each accessibility callback to one plain platform delegate, so a subclass can override a
 * single call and still get the platform behaviour through super. Compat wrappers are unwrapped or
 * built where values cross to and from the platform.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * An accessibility delegate whose default for each call is the platform's default delegate (a):
 * a dispatchPopulateAccessibilityEvent, b getAccessibilityNodeProvider, c
 * onInitializeAccessibilityEvent, d onInitializeAccessibilityNodeInfo, e
 * onPopulateAccessibilityEvent, f onRequestSendAccessibilityEvent, g performAccessibilityAction, h
 * sendAccessibilityEvent, i sendAccessibilityEventUnchecked.
 */
public class AccessibilityDelegateCompat {
    /**
     * It is created once per instance and is final, so every default call reaches the same
     * platform delegate. The field and the method share the name a because Java keeps field and
     * method names apart.
     */
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    public boolean a(View view, AccessibilityEvent event) {
        return this.a.dispatchPopulateAccessibilityEvent(view, event);
    }

    public AccessibilityNodeProviderCompat b(View view) {
        AccessibilityNodeProvider provider = this.a.getAccessibilityNodeProvider(view);
        // A view without a provider yields null, not a wrapper around null, so callers must check
        // the result.
        return provider != null ? new AccessibilityNodeProviderCompat(provider) : null;
    }

    public void c(View view, AccessibilityEvent event) {
        this.a.onInitializeAccessibilityEvent(view, event);
    }

    public void d(View view, AccessibilityNodeInfoCompat info) {
        // Hands the platform object held inside the compat node info to the platform delegate.
        this.a.onInitializeAccessibilityNodeInfo(view, info.a);
    }

    public void e(View view, AccessibilityEvent event) {
        this.a.onPopulateAccessibilityEvent(view, event);
    }

    public boolean f(ViewGroup host, View child, AccessibilityEvent event) {
        return this.a.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean g(View view, int action, Bundle arguments) {
        return this.a.performAccessibilityAction(view, action, arguments);
    }

    public void h(View view, int eventType) {
        this.a.sendAccessibilityEvent(view, eventType);
    }

    public void i(View view, AccessibilityEvent event) {
        this.a.sendAccessibilityEventUnchecked(view, event);
    }
}
