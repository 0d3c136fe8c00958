package app.core;

/**
 * Base of the rollout assignments reported with a crash.
 */
public abstract class RolloutsStateBase {
}
