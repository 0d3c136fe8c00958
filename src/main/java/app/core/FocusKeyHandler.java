/*
 * Handles D-pad keys that no view consumed, within an IptvFragment's content area; mode picks the
 * behaviour. Mode 0 sends focus to the active tab when Up would find no target, or only one
 * outside the content. Any other mode swallows Right when it would move focus out of the content.
 * Both look up the focused view inside contentContainer, and they return false, leaving the event
 * unhandled, when nothing there has focus.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class FocusKeyHandler implements ViewCompat.OnUnhandledKeyEventListenerCompat {
    public final int mode;
    public final IptvFragment owner;

    public FocusKeyHandler(IptvFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // Up key with no target above inside the content moves focus to the active tab
                if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 19) {
                    IptvFragment owner = this.owner;
                    View contentContainer = owner.contentContainer;
                    if (contentContainer != null) {
                        View focusedChild = contentContainer.findFocus();
                        if (focusedChild != null) {
                            // 33 is View.FOCUS_UP; a null result or the focused view itself means
                            // Up has nowhere to go.
                            View vFocusSearch = focusedChild.focusSearch(33);
                            if (vFocusSearch == null || vFocusSearch == focusedChild || !owner.isInContent(vFocusSearch)) {
                                owner.focusActiveTab();
                                return true;
                            }
                        }
                    }
                }
                return false;
            default:
                // Right key that would move focus out of the content is consumed
                if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 22) {
                    IptvFragment owner = this.owner;
                    View contentContainer = owner.contentContainer;
                    if (contentContainer != null) {
                        View focusedChild = contentContainer.findFocus();
                        if (focusedChild != null) {
                            // 66 is View.FOCUS_RIGHT. Unlike the Up case, a missing target leaves
                            // the key unhandled here.
                            View vFocusSearch = focusedChild.focusSearch(66);
                            if (vFocusSearch != null && vFocusSearch != focusedChild && !owner.isInContent(vFocusSearch)) {
                                // Returning true consumes the key, so focus stays where it is.
                                return true;
                            }
                        }
                    }
                }
                return false;
        }
    }
}
