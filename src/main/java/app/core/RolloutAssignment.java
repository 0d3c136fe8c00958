package app.core;

/**
 * A rollout assignment reported with a crash.
 */
public abstract class RolloutAssignment {
}
