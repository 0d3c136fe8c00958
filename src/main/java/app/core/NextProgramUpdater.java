/*
 * A coroutine body for the next programme. create copies the fragment into a fresh instance and
 * stores the incoming value in program. invoke casts that value to IptvProgram, then runs the new
 * instance at once, and invokeSuspend updates the text without ever suspending.
 */
package app.core;

import android.widget.TextView;

import tv.dorrorio.app.data.model.iptv.IptvProgram;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/** Shows "Next: <title>" under the EPG guide's channel info, or nothing when no programme follows. */
public final class NextProgramUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the value passed in, and read back by invokeSuspend as the next programme,
     * which may be null.
     */
    public Object program;
    public final IptvPlayerFragment fragment;

    public NextProgramUpdater(IptvPlayerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NextProgramUpdater updater = new NextProgramUpdater(this.fragment, continuation);
        updater.program = obj;
        return updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast makes a value of any other type fail here with ClassCastException before
        // anything is shown.
        return ((NextProgramUpdater) create((IptvProgram) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IptvProgram next = (IptvProgram) this.program;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        TextView textView = this.fragment.nextProgramText;
        // nextProgramText is set late, so reading it before it is set throws instead of writing
        // nowhere.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextProgramText");
            throw null;
        }
        textView.setText(next != null ? "Next: ".concat(next.getTitle()) : "");
        return Unit.INSTANCE;
    }
}
