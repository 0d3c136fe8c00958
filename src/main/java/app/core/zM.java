package app.core;

/**
 * A handler node installed on a job (kotlinx.coroutines' JobNode): i() gives the job, j() says
 * whether it runs on cancelling rather than on completion, k() runs it with the cause.
 */
public abstract class zM {
    public IM job;

    public IM i() {
        return job;
    }

    public abstract boolean j();

    public abstract void k(Throwable cause);
}
