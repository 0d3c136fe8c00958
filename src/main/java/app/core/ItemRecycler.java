package app.core;

/**
 * The recycler of a list's item views.
 */
public interface ItemRecycler {
}
