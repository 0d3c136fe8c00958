package app.core;

/**
 * Where a BaseItem comes from.
 */
public interface ItemSource {
}
