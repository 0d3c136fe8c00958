package app.core;

/**
 * Further selection settings carried by the parameters; DEFAULT sets none.
 */
public final class SelectionOverrides {
    public static final SelectionOverrides DEFAULT = new SelectionOverrides();
}
