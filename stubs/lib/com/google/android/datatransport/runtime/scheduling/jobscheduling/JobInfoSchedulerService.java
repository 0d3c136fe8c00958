// Stand-in for Firebase datatransport's
// com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
// (transport-runtime is not served here): the JobService that would upload queued events. No
// events are uploaded, so a started job finishes at once.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
