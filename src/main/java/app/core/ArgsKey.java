package app.core;

/**
 * Key under which an ArgsHolder keeps its arguments.
 */
public interface ArgsKey {
}
