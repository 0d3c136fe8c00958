package app.core;

/**
 * A sign-in credential of an identity provider, named by its domain.
 */
public abstract class Credential extends AbstractParcelable {
    public abstract String getDomain();
}
