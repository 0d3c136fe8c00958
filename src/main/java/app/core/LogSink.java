/*
 * Stores a level and ignores almost every callback: the private hooks are empty and onError,
 * onStart, onComplete and onItem only read the level. onEvent is the one callback that acts,
 * replying to the receiver depending on the level.
 */
package app.core;

public final class LogSink extends AbstractLogSink {
    public final int level;

    public LogSink(final int level) {
        this.level = level;
    }

    private final void logError(final String s, final Throwable t) {
    }

    private final void logInfo(final String s, final Throwable t) {
    }

    private final void logVerbose(final String s, final Throwable t) {
    }

    private final void onCreate() {
    }

    private final void onDestroy() {
    }

    private final void onFinished() {
    }

    private final void onPause() {
    }

    private final void onResume() {
    }

    private final void onStop() {
    }

    private final void onItemBound(final Item item) {
    }

    private final void onItemChanged(final Item item) {
    }

    private final void onItemUnbound(final Item item) {
    }

    private final void onBindHolder(final EventReceiver coroutineUtils2, final EventData eventData) {
    }

    private final void onUnbindHolder(final EventReceiver coroutineUtils2, final EventData eventData) {
    }

    @Override
    public final void onError(final String s, final Throwable t) {
        final int level = this.level;
    }

    @Override
    public final void onStart() {
        final int level = this.level;
    }

    @Override
    public final void onComplete() {
        final int level = this.level;
    }

    @Override
    public final void onItem(final Item item) {
        final int level = this.level;
    }

    @Override
    public final void onEvent(final EventReceiver coroutineUtils2, final EventData eventData) {
        // Levels 0 and 1 do nothing; any other level reports FINISHED with fresh event data to the
        // receiver right away, whatever event came in.
        switch (this.level) {
            case 0:
            case 1: {
                break;
            }
            default: {
                coroutineUtils2.onResultReady(EventType.FINISHED, new EventData());
                break;
            }
        }
    }
}
