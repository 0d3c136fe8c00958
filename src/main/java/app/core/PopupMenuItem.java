package app.core;

/**
 * An item of a PopupMenuModel, as handed to its presenter.
 */
public interface PopupMenuItem {
}
