package app.core;

/**
 * Gives the schema information of message classes that it supports.
 */
public interface AV {
    I70 a(Class messageType);

    boolean b(Class messageType);
}
