package app.core;

/**
 * A future that its creator completes with set or setException.
 */
public final class CompletableTask extends CompletionOwner {
}
