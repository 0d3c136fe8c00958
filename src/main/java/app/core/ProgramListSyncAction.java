/*
 * Coroutine body that copies a newly emitted program list into the IptvPlayerFragment's program
 * adapter when the list differs from the rows already shown. create stores the incoming list in
 * L$0, and invoke runs the body at once; the body never suspends. On a change, the body replaces
 * the rows and builds a channel-id-and-start-time key for each program. It then gives the adapter
 * the keys' hash codes as ids before a full refresh.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvProgram;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgramListSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object L$0;
    public final IptvPlayerFragment this$0;

    public ProgramListSyncAction(IptvPlayerFragment iptvPlayerFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = iptvPlayerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgramListSyncAction programListSyncAction = new ProgramListSyncAction(this.this$0, continuation);
        programListSyncAction.L$0 = obj;
        return programListSyncAction;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        return ((ProgramListSyncAction) create((List) list, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.L$0;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        IptvListAdapter programAdapter = this.this$0.programAdapter;
        ArrayList programs = (ArrayList) programAdapter.getRows();
        // Only rebuild the adapter's program keys when the list actually changed
        if (!list.equals(programs)) {
            programs.clear();
            programs.addAll((Collection) list);
            // Keys are built in row order, so keys and ids match the rows index for index.
            ArrayList keys = new ArrayList<>(CollectionHelpers.collectionSizeOrDefault(programs, 10));
            int size = programs.size();
            int i = 0;
            while (i < size) {
                Object item = programs.get(i);
                i++;
                IptvProgram program = (IptvProgram) item;
                keys.add(program.getChannelId() + ":" + program.getStartTime());
            }
            // The adapter's stable ids are the keys' hashes, one per row.
            long[] ids = new long[keys.size()];
            for (int k = 0; k < ids.length; k++) {
                // The int hashCode is widened to a long, so two equal keys produce equal ids. For
                // example, the same channel id with the same start time appearing twice gives one
                // id for both rows.
                ids[k] = keys.get(k).hashCode();
            }
            programAdapter.setIds(ids);
            programAdapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
