package app.core;

/**
 * Produces a MediaSource on demand. Subclasses supply it through createSession, or replace resolve
 * when nothing can be produced yet.
 */
public abstract class Resolver {
    public MediaSource resolve() {
        return createSession();
    }

    public MediaSource createSession() {
        throw new IllegalStateException("No session to create");
    }
}
