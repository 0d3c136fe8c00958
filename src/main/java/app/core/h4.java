package app.core;

import java.util.concurrent.Executor;

/**
 * An executor that runs each task at once on the calling thread; a is the kind the copied code
 * passes with it.
 */
public final class h4 implements Executor {
    public final int a;

    public h4(int kind) {
        this.a = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
