/*
 * Interface that adds no members of its own to LoaderCallback.
 */
package app.core;

public interface DataCallback extends LoaderCallback {
}
