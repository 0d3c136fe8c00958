/*
 * Bridges token results into a Task: an exception fails the TaskCompletionSource, and a qualifying
 * result completes it with a TokenInfo built from the expiry, the issued time and the token.
 */
package app.core;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TokenTaskListener implements ResultListener {
    public final TokenTask tokenTask;
    public final TaskCompletionSource completion;

    public TokenTaskListener(TokenTask tokenTask, TaskCompletionSource taskCompletionSource) {
        this.tokenTask = tokenTask;
        this.completion = taskCompletionSource;
    }

    @Override // app.core.ResultListener
    public final boolean onException(Exception exc) {
        // trySetException leaves an already completed task unchanged instead of throwing.
        this.completion.trySetException(exc);
        return true;
    }

    @Override // app.core.ResultListener
    public final boolean onResult(TokenResult tokenResult) {
        // Only a status 4 result that tokenTask.matches rejects completes the task; every other
        // result returns false and leaves the task open.
        if (tokenResult.status != 4 || this.tokenTask.matches(tokenResult)) {
            return false;
        }
        String str = tokenResult.token;
        if (str == null) {
            throw new NullPointerException("Null token");
        }
        TokenInfo tokenInfo = new TokenInfo(tokenResult.expiry, tokenResult.issued, str);
        // Unlike trySetException, setResult throws if the task has already been completed.
        this.completion.setResult(tokenInfo);
        return true;
    }
}
