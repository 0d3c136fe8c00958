/*
 * Abstract subclass of ParcelWriter that declares no members of its own.
 */
package app.core;

public abstract class ParcelAdapter extends ParcelWriter {
}
