package app.core;

/**
 * An auth-state listener registered with FirebaseAuth; its owner is told when the signed-in user
 * changes.
 */
public final class AuthListener {
    public final Owner owner;

    public AuthListener(Owner owner) {
        this.owner = owner;
    }

    public interface Owner {
        void notifyChanged();
    }
}
