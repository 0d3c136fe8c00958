/*
 * Bundles an ArgsKey with the argument values passed alongside it.
 */
package app.core;

public final class ArgsHolder {
    public final ArgsKey key;
    public final Object[] args;

    public ArgsHolder(ArgsKey key, Object... args) {
        this.key = key;
        this.args = args;
    }
}
