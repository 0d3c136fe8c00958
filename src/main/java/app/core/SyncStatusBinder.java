/*
 * Reflects the sync state on LiveTvFragment's syncingLabel. Syncing shows the label with a
 * progress message, Error shows it with a warning sign and the error message, and every other
 * state hides it. invoke builds a fresh binder that holds the state and runs it straight away,
 * since nothing here suspends.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import tv.dorrorio.app.ui.viewmodel.SyncState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class SyncStatusBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveTvFragment owner;
    public Object state;

    public SyncStatusBinder(LiveTvFragment liveTvFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = liveTvFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SyncStatusBinder binder = new SyncStatusBinder(this.owner, continuation);
        // Each emitted value gets its own binder, so this instance's state field is never
        // overwritten.
        binder.state = value;
        return binder;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SyncStatusBinder binder = (SyncStatusBinder) create((SyncState) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result is discarded because invokeSuspend always returns Unit, so the whole update
        // finishes inside this call.
        binder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SyncState syncState = (SyncState) this.state;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(result);
        if (syncState instanceof SyncState.Syncing) {
            View view = this.owner.syncingLabel;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
                // throw null raises NullPointerException if that call returns.
                throw null;
            }
            // 0 is View.VISIBLE, so the label shows while syncing.
            view.setVisibility(0);
            TextView textView = this.owner.syncingLabel;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
                throw null;
            }
            textView.setText("Syncing sources\u2026");
        } else if (syncState instanceof SyncState.Error) {
            View view2 = this.owner.syncingLabel;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
                throw null;
            }
            view2.setVisibility(0);
            TextView textView2 = this.owner.syncingLabel;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
                throw null;
            }
            // The message is appended to a warning sign; if getMessage returned null, string
            // concatenation would show the word null.
            textView2.setText("⚠ " + ((SyncState.Error) syncState).getMessage());
        } else {
            View view3 = this.owner.syncingLabel;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
                throw null;
            }
            // 8 is View.GONE; any state other than Syncing or Error hides the label.
            view3.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
