/*
 * Runs once for each emitted list of group names. It puts "All" and "Favorites" ahead of the
 * groups in the fragment's group adapter, highlights the view model's selected group again and
 * schedules the home scroll.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The group names: the panel lists "All", "Favorites" and then the groups; the dashboard is
 * rebuilt.
 */
public final class GroupsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final LiveTvFragment fragment;

    public GroupsCollector(LiveTvFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call builds a new instance for the same fragment and stores the emitted list in it,
        // and invoke runs that instance's body.
        GroupsCollector collector = new GroupsCollector(this.fragment, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((GroupsCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        LiveTvFragment fragment = this.fragment;
        // This cast is unchecked, so the emitted value must be a List of String.
        List<String> groups = (List<String>) this.value;
        ArrayList<String> names = new ArrayList<>();
        names.add("All");
        names.add("Favorites");
        names.addAll(groups);
        // setItems ignores a list equal to the current one, so a repeated emission changes neither
        // the rows nor the selection. A shorter list resets selectedIndex to 0 when the index
        // falls past the end.
        fragment.groupAdapter.setItems(names);
        String selected = fragment.getViewModel().getSelectedGroup().getValue();
        // With no stored selection, the highlight stays wherever setItems left it.
        if (selected != null) {
            fragment.groupAdapter.select(selected);
        }
        fragment.scheduleHomeScroll();
        return Unit.INSTANCE;
    }
}
