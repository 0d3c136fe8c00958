package app.core;

/**
 * Reference to the current item of an ItemBucket.
 */
public interface ItemRef {
}
