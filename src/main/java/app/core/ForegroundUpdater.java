package app.core;

/**
 * Moves running work to the foreground: stateDao tells the work's state, processor starts it in
 * the foreground.
 */
public final class ForegroundUpdater {
    public final Object stateDao;
    public final WorkProcessor processor;

    public ForegroundUpdater(WorkStateDao stateDao, WorkProcessor processor) {
        this.stateDao = stateDao;
        this.processor = processor;
    }
}
