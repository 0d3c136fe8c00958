package app.core;

/**
 * The shown popup of an ActionMenuPopup.
 */
public interface PopupView {
    void setCallback(PresenterCallback callback);

    void dismiss();
}
