/*
 * Coroutine body that shows the program passed to invoke in a LiveTvFragment's current-program
 * views. create stores the program in L$0. invokeSuspend fills the title, the description and the
 * progress bar from that program, or blanks both texts and zeroes the bar when the program is
 * null. Each view field is checked before use, and one that has not been set raises an
 * uninitialized-property exception naming that field. This means the fragment's views must be
 * bound before any program arrives.
 */
package app.core;

import android.widget.ProgressBar;
import android.widget.TextView;

import tv.dorrorio.app.data.model.iptv.IptvProgram;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramInfoUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final LiveTvFragment this$0;

    public ProgramInfoUpdater(LiveTvFragment liveTvFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = liveTvFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgramInfoUpdater programInfoUpdater = new ProgramInfoUpdater(this.this$0, continuation);
        programInfoUpdater.L$0 = obj;
        return programInfoUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ProgramInfoUpdater) create((IptvProgram) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IptvProgram iptvProgram = (IptvProgram) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        // A null program clears all three views, so the previous program's text and progress do
        // not stay on screen.
        if (iptvProgram == null) {
            TextView textView2 = this.this$0.currentProgramTitle;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentProgramTitle");
                // The helper always throws; the following throw null only marks this branch as
                // ending.
                throw null;
            }
            textView2.setText("");
            TextView textView3 = this.this$0.currentProgramDesc;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentProgramDesc");
                throw null;
            }
            textView3.setText("");
            ProgressBar progressBar = this.this$0.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            progressBar.setProgress(0);
        } else {
            TextView textView4 = this.this$0.currentProgramTitle;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentProgramTitle");
                throw null;
            }
            // Title and description are passed through as returned by the program, with no
            // fallback text here.
            textView4.setText(iptvProgram.getTitle());
            TextView textView5 = this.this$0.currentProgramDesc;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentProgramDesc");
                throw null;
            }
            textView5.setText(iptvProgram.getDescription());
            ProgressBar progressBar2 = this.this$0.progressBar;
            if (progressBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            // The progress value is multiplied by 100 and truncated toward zero, so a progress of
            // 0.437 sets the bar to 43.
            progressBar2.setProgress((int) (iptvProgram.getProgress() * 100));
        }
        return Unit.INSTANCE;
    }
}
