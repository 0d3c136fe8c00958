/*
 * A coroutine body with two states. create copies the match, fragment and context into a fresh
 * instance, and invoke runs it. invokeSuspend calls showMatchChannels, returning the suspended
 * marker while that call is suspended and Unit once it finishes.
 */
package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** "Watch" on a match: searches the playlists for its channels and offers them (showMatchChannels). */
public final class OpenMatchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SportsMatch match;
    public final MatchListFragment fragment;
    public final Context context;
    /**
     * 0 before the first run, and 1 once showMatchChannels has been started; a resume picks up
     * from this value.
     */
    public int label;

    public OpenMatchTask(SportsMatch match, MatchListFragment fragment, Context context, Continuation completion) {
        super(2, completion);
        this.match = match;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenMatchTask(this.match, this.fragment, this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OpenMatchTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                CoroutineUtils.throwOnFailure(result);
                // label becomes 1 before the call so that, if the call suspends, the resume lands
                // in case 1 instead of starting the search again.
                this.label = 1;
                if (MatchChannelsDialogKt.showMatchChannels(this.match, this.fragment, this.context, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                CoroutineUtils.throwOnFailure(result);
                break;
            default:
                // A label other than 0 or 1 means the body was resumed without being started.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
