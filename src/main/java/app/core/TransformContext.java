package app.core;

/**
 * What a pick is made for: the call and its settings.
 */
public interface TransformContext {
}
