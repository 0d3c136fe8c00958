/*
 * A Future that also takes a Runnable listener and the Executor to run it on.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutingFuture extends Future {
   void execute(Runnable listener, Executor executor);
}
