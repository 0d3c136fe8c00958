package app.core;

/**
 * Picks, for each call, the subchannel it goes to.
 */
public abstract class ResultStep {
    public abstract ResultValue transform(TransformContext context);
}
