package app.core;

import java.util.ArrayList;

/**
 * A menu that can be closed; closing tells each callback.
 */
public class MenuModel {
    public final ArrayList callbacks = new ArrayList();
    public boolean closing;

    public final void close(boolean allMenusAreClosing) {
        if (this.closing) {
            return;
        }
        this.closing = true;
        for (Object callback : this.callbacks) {
            ((PresenterCallback) callback).onCloseMenu(this, allMenusAreClosing);
        }
        this.closing = false;
    }
}
