package app.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Lends a database connection to a block (Room's ConnectionPool.useConnection): collect runs block
 * with a connection, read-only when readOnly is true, and returns its result. This is the type
 * SessionCollector implements; Collector is the copied code's other interface of that name.
 */
public interface ConnectionCollector extends AutoCloseable {
    Object collect(boolean readOnly, Function2 block, Continuation continuation);
}
