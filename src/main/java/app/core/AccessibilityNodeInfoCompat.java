/*
 * Holds a platform node info so the compat delegate can pass it around; field a gives back the
 * same object.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps the platform AccessibilityNodeInfo (a).
 */
public class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo a;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.a = info;
    }
}
