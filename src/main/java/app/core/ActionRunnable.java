/*
 * Runnable that dispatches on mode when run: 0 calls target.refresh(false), and any other value
 * calls target.reset(); both fields are fixed at construction.
 */
package app.core;

public final class ActionRunnable implements Runnable {

    public final int mode;
    public final ActionTarget target;

    public ActionRunnable(ActionTarget up, int i) {
        this.mode = i;
        this.target = up;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.refresh(false);
                break;
            default:
                target.reset();
                break;
        }
    }
}
