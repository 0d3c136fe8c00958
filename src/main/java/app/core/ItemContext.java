package app.core;

/**
 * Context a BaseItem is shown in.
 */
public interface ItemContext {
}
