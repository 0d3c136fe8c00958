package app.core;

/** State the EPG guide keeps for later; the fragment declares the field, nothing fills it yet. */
public final class PendingState {
}
