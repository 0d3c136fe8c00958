/*
 * Coroutine lambda that takes a fetched list of group names and pushes it into the fragment's
 * group adapter. create stores its argument in pending. invoke builds a fresh instance for each
 * call and runs its body at once with Unit as the resumed result, so each emission gets its own
 * state. The body never suspends.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Mirrors the fetched group list, prefixed with "All" and "Favorites", into the group
 * adapter, and selects "All" when no group is selected.
 */
public final class GroupUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The group list passed to create, read once when the body runs.
     */
    public Object pending;
    public final IptvPlayerFragment viewModel;

    public GroupUpdater(IptvPlayerFragment iptvPlayerFragment, Continuation continuation) {
        super(2, continuation);
        this.viewModel = iptvPlayerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GroupUpdater groupUpdater = new GroupUpdater(this.viewModel, continuation);
        groupUpdater.pending = obj;
        return groupUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GroupUpdater) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List fetched = (List) this.pending;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        IptvPlayerFragment iptvPlayerFragment = this.viewModel;
        GroupAdapter adapter = iptvPlayerFragment.groupAdapter;
        ArrayList all = CollectionUtils.plus((Collection) ListUtils.listOf(new String[]{"All", "Favorites"}), (Iterable) fetched);
        adapter.getClass();
        List list = adapter.items;
        // The adapter's items are replaced, its snapshot recopied and the adapter refreshed only
        // when the combined list differs, so an unchanged emission redraws nothing.
        if (!all.equals(list)) {
            list.clear();
            list.addAll(all);
            adapter.snapshot = SetUtils2.unmodifiableCopy(list);
            adapter.refresh();
        }
        // Only a missing selection is filled in, so a group that is already chosen survives the
        // update.
        if (iptvPlayerFragment.getViewModel().getSelectedGroup().getValue() == null) {
            iptvPlayerFragment.getViewModel().selectGroup("All");
        }
        return Unit.INSTANCE;
    }
}
