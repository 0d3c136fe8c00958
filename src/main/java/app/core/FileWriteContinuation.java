/*
 * Coroutine continuation that holds the locals of UpdateStep.save, such as the file and its
 * streams, across suspension. On resume it stores the result, sets the sign bit of stateBits and
 * calls save again with itself.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of UpdateStep.save.
public final class FileWriteContinuation extends ContinuationImpl {
    public UpdateStep owner;
    public File file;
    public FileOutputStream stream;
    public FileOutputStream tempStream;
    public Object result;
    public int stateBits;
    public final UpdateStep outerOwner;

    public FileWriteContinuation(UpdateStep updateStep, ContinuationImpl continuation3) {
        super(continuation3);
        this.outerOwner = updateStep;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.outerOwner.save(null, this);
    }
}
