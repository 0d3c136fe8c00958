package app.core;

import androidx.work.impl.WorkDatabase;

/**
 * The background-work runtime: its database and its processor.
 */
public final class WorkManagerCore {
    public final WorkDatabase workDatabase;
    public final WorkProcessor processor;

    public WorkManagerCore(WorkDatabase workDatabase, WorkProcessor processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
