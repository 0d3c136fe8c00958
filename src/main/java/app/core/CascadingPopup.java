package app.core;

/**
 * A menu popup that opens sub-menus beside their parent.
 */
public abstract class CascadingPopup extends MenuPopupBase {
}
