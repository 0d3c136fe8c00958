package app.core;

/**
 * Receives the progress of a job: start, items, events, errors and completion.
 */
public abstract class AbstractLogSink {
    public abstract void onError(String message, Throwable thrown);

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onItem(Item item);

    public abstract void onEvent(EventReceiver dispatcher, EventData eventData);
}
