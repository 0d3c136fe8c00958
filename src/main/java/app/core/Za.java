package app.core;

/**
 * A renderer; i() gives its media clock, or null when it has none.
 */
public interface Za {
    GT i();
}
