package app.core;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A Kotlin function reference (arity, owner class, name, JVM signature, flags), as the copied
 * code subclasses it.
 */
public abstract class FunctionRef extends FunctionReferenceImpl {
    public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
