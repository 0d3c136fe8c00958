/*
 * Coroutine block that refreshes the player's now-playing area from an IptvProgram. create stores
 * the emitted program on a new instance, invoke runs that instance at once, and invokeSuspend
 * writes the title, the start-to-end time text and a progress value to the fragment's views. A
 * null program clears both texts and sets the bar to 0. The body never suspends, so invoke always
 * returns Unit.
 */
package app.core;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.dorrorio.app.data.model.iptv.IptvProgram;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class NowPlayingUpdate extends SuspendLambda implements Function2<Object, Object, Object> {

    public final IptvPlayerFragment owner;

    /**
     * Set by create for each emission; null means there is no current program.
     */
    public Object program;

    public NowPlayingUpdate(IptvPlayerFragment owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object program, Continuation completion) {
        NowPlayingUpdate update = new NowPlayingUpdate(owner, completion);
        update.program = program;
        return update;
    }

    @Override
    public final Object invoke(Object program, Object completion) {
        // The cast means a non-null value that is not an IptvProgram fails with ClassCastException
        // before any view is touched.
        NowPlayingUpdate update = (NowPlayingUpdate) create((IptvProgram) program, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        update.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IptvProgram prog = (IptvProgram) this.program;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        IptvPlayerFragment fragment = this.owner;
        if(prog == null) {
            TextView textView = fragment.nowProgramText;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowProgramText");
                throw null;
            }

            textView.setText("");
            textView = fragment.nowTimeText;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowTimeText");
                throw null;
            }

            textView.setText("");
            ProgressBar progressBar = fragment.epgProgress;
            if(progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
                throw null;
            }

            progressBar.setProgress(0);
            return Unit.INSTANCE;
        }

        fragment.getClass();
        // One formatter in the default locale formats both ends of the time range.
        DateFormat timeFormat = new SimpleDateFormat("", Locale.getDefault());
        TextView textView = fragment.nowProgramText;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nowProgramText");
            throw null;
        }

        textView.setText(prog.getTitle());
        textView = fragment.nowTimeText;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nowTimeText");
            throw null;
        }

        textView.setText((timeFormat.format(new Date(prog.getStartTime())) + "" + timeFormat.format(new Date(prog.getEndTime()))));
        ProgressBar progressBar = fragment.epgProgress;
        if(progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
            throw null;
        }

        // The progress fraction is scaled by 100 and truncated toward zero by the int cast: 0.457
        // gives 45.
        progressBar.setProgress((int) (prog.getProgress() * 100));
        return Unit.INSTANCE;
    }
}
