/*
 * Suspend lambda run with a Boolean loading flag for a VodBrowseFragment. It shows the loading
 * indicator only while loading and while neither the detail view nor the dashboard is open. When
 * loading stops on an empty list in plain browse mode, it asks the fragment to reload.
 */
package app.core;

import android.view.View;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingVisibilityAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;
    public final VodBrowseFragment fragment;

    public LoadingVisibilityAction(VodBrowseFragment vodBrowseFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadingVisibilityAction action = new LoadingVisibilityAction(this.fragment, continuation);
        // create copies the flag into a fresh instance, and invoke runs that instance at once, so
        // each call sees its own flag.
        action.value = ((Boolean) obj).booleanValue();
        return action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        return ((LoadingVisibilityAction) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z4 = this.value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        int i = z4 && !this.fragment.detailOpen && !this.fragment.inDashboard ? 1 : 0;
        View view = this.fragment.loadingIndicator;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        }
        view.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
        // A reload happens only when loading is false, no detail view or dashboard is open, and
        // the adapter holds no items.
        if (!z4 && !this.fragment.detailOpen && !this.fragment.inDashboard && this.fragment.adapter.items.size() == 0) {
            this.fragment.reloadVodList();
        }
        return Unit.INSTANCE;
    }
}
