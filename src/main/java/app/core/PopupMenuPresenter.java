package app.core;

/**
 * A presenter that shows a menu as a popup list.
 */
public interface PopupMenuPresenter {
}
