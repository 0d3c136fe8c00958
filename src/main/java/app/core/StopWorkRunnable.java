/*
 * Stops one piece of work by id inside a single database transaction. A foreground stop goes
 * straight to the processor's foreground stop. Otherwise, if the work is not in the foreground map
 * and its stored state is 2, the state is rewritten to 1 before the processor stops it. The
 * outcome is logged and the transaction is marked successful. endTransaction in finally runs even
 * if a step throws, which leaves the transaction uncommitted.
 */
package app.core;

import androidx.work.impl.WorkDatabase;

public final class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger3.truncateTag("StopWorkRunnable");
    public final boolean foregroundStop;
    public final WorkManagerCore workManager;
    public final String workSpecId;

    public StopWorkRunnable(WorkManagerCore workManager, String workSpecId, boolean foregroundStop) {
        this.workManager = workManager;
        this.workSpecId = workSpecId;
        this.foregroundStop = foregroundStop;
    }

    @Override
    public final void run() {
        WorkDatabase workDatabase = this.workManager.workDatabase;
        WorkProcessor processor = this.workManager.processor;
        WorkSpecAccess workSpecAccess = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            String str = this.workSpecId;
            boolean containsKey;
            // The foreground map is read under the processor's lock, so the check sees a
            // consistent view of it.
            synchronized (processor.lock) {
                containsKey = processor.foregroundWork.containsKey(str);
            }
            boolean stopped;
            if (this.foregroundStop) {
                stopped = this.workManager.processor.stopForegroundWork(this.workSpecId);
            } else {
                if (!containsKey) {
                    String id = this.workSpecId;
                    WorkSpecAccessImpl workSpecAccessImpl = (WorkSpecAccessImpl) workSpecAccess;
                    if (workSpecAccessImpl.getState(id) == 2) {
                        workSpecAccessImpl.setState(1, this.workSpecId);
                    }
                }
                stopped = this.workManager.processor.stopWork(this.workSpecId);
            }
            Logger3.getInstance().debug(TAG, "StopWorkRunnable for " + this.workSpecId + "; Processor.stopWork = " + stopped);
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
