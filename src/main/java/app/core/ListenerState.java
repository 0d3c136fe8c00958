package app.core;

/**
 * Order handed to OrderedList.sortBy.
 */
public class ListenerState {
}
