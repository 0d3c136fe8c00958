/*
 * Applies each SetupState emitted during source setup to the fragment's progress bar, add button
 * and status text. invoke creates a fresh copy that holds the state and runs it at once, and
 * invokeSuspend never suspends. It branches on Idle, Testing, Saved, Done and Error and throws
 * AbortSignal for any other state. Done also syncs all sources, starts a background sync and posts
 * a FinishRunnable on the root view.
 */
package app.core;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import tv.dorrorio.app.ui.viewmodel.SetupState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class SetupStateBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SourceSetupFragment owner;
    public final View rootView;
    /**
     * Holds the state given to create; each copy handles exactly one emitted value.
     */
    public Object state;

    public SetupStateBinder(SourceSetupFragment sourceSetupFragment, View view, Continuation continuation) {
        super(2, continuation);
        this.owner = sourceSetupFragment;
        this.rootView = view;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The state goes on the new copy, which leaves this binder's own state unchanged.
        SetupStateBinder binder = new SetupStateBinder(this.owner, this.rootView, continuation);
        binder.state = value;
        return binder;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SetupStateBinder binder = (SetupStateBinder) create((SetupState) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is ignored; it always returns Unit because no branch
        // suspends.
        binder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        FinishRunnable finishTask;
        SetupState setupState = (SetupState) this.state;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(result);
        if (setupState instanceof SetupState.Idle) {
            View view = this.owner.progressBar;
            // progressBar is a lateinit view, and an unset reference throws
            // UninitializedPropertyAccessException naming it; every view read below is guarded the
            // same way.
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            // 8 is View.GONE; Idle hides the spinner and re-enables the button.
            view.setVisibility(8);
            View view2 = this.owner.addButton;
            if (view2 != null) {
                view2.setEnabled(true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
        } else if (setupState instanceof SetupState.Testing) {
            View view3 = this.owner.progressBar;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            // 0 is View.VISIBLE; Testing shows the spinner and disables the button, so it cannot
            // be pressed again while the connection is tested.
            view3.setVisibility(0);
            View view4 = this.owner.addButton;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            view4.setEnabled(false);
            TextView textView = this.owner.statusText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            // -1 is opaque white, 0xFFFFFFFF.
            textView.setTextColor(-1);
            TextView textView2 = this.owner.statusText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            textView2.setText("Connecting…");
            TextView textView3 = this.owner.statusText;
            if (textView3 != null) {
                textView3.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
        } else if (setupState instanceof SetupState.Saved) {
            // Saved only changes the text colour and message, and leaves the spinner, button and
            // visibility of the status text as they were.
            TextView textView4 = this.owner.statusText;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            textView4.setTextColor(-1);
            TextView textView5 = this.owner.statusText;
            if (textView5 != null) {
                textView5.setText(((SetupState.Saved) setupState).getMessage());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
        } else if (setupState instanceof SetupState.Done) {
            View view5 = this.owner.progressBar;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            view5.setVisibility(8);
            View view6 = this.owner.addButton;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            view6.setEnabled(true);
            TextView textView6 = this.owner.statusText;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            // -16711936 is opaque green, 0xFF00FF00.
            textView6.setTextColor(-16711936);
            TextView textView7 = this.owner.statusText;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            textView7.setText("Source added! Syncing your library…");
            // A lastSyncTime above zero selects the update wording, and the field is then reset to
            // 0; the toast duration 0 is LENGTH_SHORT.
            Toast.makeText(this.owner.requireContext(), this.owner.lastSyncTime > 0L ? "Source updated!" : "Source added!", 0).show();
            this.owner.lastSyncTime = 0L;
            TextView textView8 = this.owner.addButton;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            // Resets the button label to the add wording after a successful save.
            textView8.setText("Add Source & Sync");
            ((IptvViewModel) ((Lazy) this.owner.sourcesViewModel).getValue()).syncAllSources();
            // A portal's titles are paged in by the background sync, which a new source starts at once.
            org.koin.java.KoinJavaComponent.<SyncManager>get(SyncManager.class).startSync(true);
            // Posting to the root view runs the finish task later on the view's thread, after this
            // handler has returned.
            finishTask = new FinishRunnable(this.owner, 1);
            this.rootView.post(finishTask);
        } else {
            if (!(setupState instanceof SetupState.Error)) {
                // Any subtype other than the five handled here aborts with AbortSignal(0).
                throw new AbortSignal(0);
            }
            View view7 = this.owner.progressBar;
            if (view7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            view7.setVisibility(8);
            View view8 = this.owner.addButton;
            if (view8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            view8.setEnabled(true);
            TextView textView9 = this.owner.statusText;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            // -65536 is opaque red, 0xFFFF0000; Error restores the controls and shows the message
            // prefixed by Error:.
            textView9.setTextColor(-65536);
            TextView textView10 = this.owner.statusText;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
            textView10.setText("Error: " + ((SetupState.Error) setupState).getMessage());
            TextView textView11 = this.owner.statusText;
            if (textView11 != null) {
                textView11.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("statusText");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
