/*
 * Runs when the watched job node is invoked with a throwable. It looks up a source from the stored
 * reference and tries to assign the request to it with the stored id. If no source is found or
 * assignment fails, it closes the request's client with error state 2 and tries the lookup and
 * assignment once more. Only if that second try also fails does it finish the job with a result
 * built from the request and id.
 */
package app.core;

public final class FailureHandler extends JobChildNode {
    public final JobSupport job;
    public final RequestInfo startupSource;
    public final SourceRef source;
    public final Object sourceId;

    public FailureHandler(JobSupport job, RequestInfo requestInfo, SourceRef sourceRef, Object obj) {
        this.job = job;
        this.startupSource = requestInfo;
        this.source = sourceRef;
        this.sourceId = obj;
    }

    @Override
    public final boolean isCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable th) {
        SourceRef sourceRef = this.source;
        JobSupport job = this.job;
        SourceRef findSource = JobSupport.findSource(sourceRef);
        RequestInfo requestInfo = this.startupSource;
        Object obj = this.sourceId;
        if (findSource != null && job.tryAssign(requestInfo, findSource, obj)) {
            return;
        }
        requestInfo.client.close(new ErrorState(2), 2);
        SourceRef findSource2 = JobSupport.findSource(sourceRef);
        if (findSource2 == null || !job.tryAssign(requestInfo, findSource2, obj)) {
            job.finish(job.buildResult(requestInfo, obj));
        }
    }
}
