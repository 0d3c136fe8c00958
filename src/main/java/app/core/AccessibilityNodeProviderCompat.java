/*
 * Holds a platform node provider, as built by AccessibilityDelegateCompat.b when a view has one;
 * field a gives back the same object.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Wraps the platform AccessibilityNodeProvider (a).
 */
public class AccessibilityNodeProviderCompat {
    public final AccessibilityNodeProvider a;

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider provider) {
        this.a = provider;
    }
}
