/*
 * Holds four untyped fields that serve four unrelated callbacks: deliver settles a one-shot user
 * task or queues a main-thread retry, buildRequests sizes video formats against a viewport, get
 * writes a mutation batch to SQLite and returns overlays, and onComplete publishes a resume item
 * as nested Bundles. Each method casts the same fields to different types, so an instance only
 * works for the one method its constructor arguments were chosen for. Any other call fails with
 * ClassCastException. The 4-argument Object constructor serves the first three roles, and the
 * typed constructor serves onComplete.
 */
package app.core;

import android.database.sqlite.SQLiteStatement;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class EngageTask implements RequestBuilder, OnCompleteListener, ValueSupplier {

    /**
     * Shared by all four roles; each method reinterprets owner, payload, items and options by
     * casting them.
     */
    public final Object owner;
    public final Serializable payload;
    public final Object items;
    public final Object options;

    public EngageTask(Object owner, Serializable payload, Object items, Object options) {
        this.owner = owner;
        this.payload = payload;
        this.items = items;
        this.options = options;
    }

    /**
     * The first caller to flip the flag settles the task source; every later result is handed to
     * the queue instead, so the task is never completed twice.
     */
    public void deliver(DeliveryResult ms) {
        SessionOwner owner = ((SessionOwner) this.owner);
        AtomicBoolean completed = (AtomicBoolean) this.payload;
        // compareAndSet is atomic, so only one of any number of concurrent calls takes this
        // branch.
        if (completed.compareAndSet(false, true)) {
            TaskCompletionSource taskSource = (TaskCompletionSource) items;
            IntCodes.require(!taskSource.getTask().isComplete(), "Already fulfilled first user task");
            taskSource.setResult(ms);
        } else {
            // Code 28 with the owner and result is wrapped as a MainThreadTask for the TaskQueue
            // held in options.
            MainThreadTask task = new MainThreadTask(28, owner, ms);
            ((TaskQueue) options).enqueue(task);
        }
    }

    @Override
    public EmptyValue buildRequests(int mediaPeriodId, Ep0 group, int[] supportedFormats) {
        // items holds one index per media period, so mediaPeriodId must be a valid index into it.
        int mediaPeriodIndex = ((int[]) this.items)[mediaPeriodId];
        LayoutConfig config = (LayoutConfig) owner;
        Point viewportSize = (Point) options;
        // A null Point falls back to the config's max width and height.
        int viewportWidth = (viewportSize != null) ? viewportSize.x : config.maxWidth;
        int viewportHeight = (viewportSize != null) ? viewportSize.y : config.maxHeight;
        boolean orientationMayChange = config.keepOrientation;

        int maxPixelsToRequest = Integer.MAX_VALUE;
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < group.a; i++) {
                Xz format = group.d[i];
                // Formats with unknown or non-positive width or height take no part in choosing
                // the limit.
                if (format.v > 0 && format.w > 0) {
                    // With keepOrientation set, the viewport is swapped when the format and
                    // viewport differ in being landscape or portrait. For example, a 1080x1920
                    // format against a 1920x1080 viewport is compared with 1080x1920.
                    Point maxVideoSize = orientationMayChange
                            && (format.v > format.w) != (viewportWidth > viewportHeight)
                            ? new Point(viewportHeight, viewportWidth)
                            : new Point(viewportWidth, viewportHeight);
                    // Cross-multiplying compares aspect ratios without division. For a 1920x1080
                    // format in a 1280x1024 box, 1920*1024 = 1966080 is at least 1080*1280 =
                    // 1382400, so the width is pinned to 1280.
                    int scaledWidth = format.v * maxVideoSize.y;
                    int scaledHeight = format.w * maxVideoSize.x;
                    // Largest size with the format's aspect ratio that fits inside maxVideoSize.
                    Point fittedSize = scaledWidth >= scaledHeight
                            ? new Point(maxVideoSize.x, Constants.divide(scaledHeight, format.v))
                            : new Point(Constants.divide(scaledWidth, format.w), maxVideoSize.y);
                    int pixelCount = format.v * format.w;
                    // A format counts when both sides reach 98% of the fitted size, truncated to
                    // int: a 1280x720 fit needs at least 1254x705. The smallest such pixel count
                    // becomes the limit.
                    if (format.v >= ((int) ((float) fittedSize.x * 0.98f)) && format.w >= ((int) ((float) fittedSize.y * 0.98f)) && pixelCount < maxPixelsToRequest) {
                        maxPixelsToRequest = pixelCount;
                    }
                }
            }
        }

        Copyable requestsBuilder = aG.o();
        for (int i = 0; i < group.a; i++) {
            Xz format = group.d[i];
            // -1 in either dimension marks an unknown size, which is only accepted when no limit
            // was found.
            int pixelCount = (format.v == -1 || format.w == -1) ? -1 : format.v * format.w;
            // With a limit of 921600 (1280x720), a 854x480 format (409920) is supported and a
            // 1920x1080 format (2073600) is not.
            boolean isSupported = maxPixelsToRequest == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsToRequest;
            requestsBuilder.add(
                    new ItemRequest(mediaPeriodId, group, i, config, supportedFormats[i], (String) payload, mediaPeriodIndex, isSupported));
        }
        return requestsBuilder.build();
    }

    @Override
    public Object get() {
        SyncController controller = (SyncController) owner;
        HashSet<Br> keys = (HashSet) payload;
        HashMap<Br, DocumentState> lookupResult = controller.queryEngine.fetchDocuments(keys);
        HashSet<Br> documentsToSync = new HashSet<>();
        for (Map.Entry<Br, DocumentState> entry : lookupResult.entrySet()) {
            if (CoreUtils.matches(entry.getValue().flags, 1)) {
                documentsToSync.add(entry.getKey());
            }
        }
        DocumentIndex index = controller.documentIndex;
        HashMap missingPatches = new HashMap<>();
        // missingPatches starts empty and is filled by populate for the looked-up keys before
        // being merged into the entry index.
        index.populate(missingPatches, lookupResult.keySet());
        HashMap<Br, DocumentEntry> entryIndex = index.mergeKeys(lookupResult, missingPatches, new HashSet());

        ArrayList<MutationEntry> mutations = new ArrayList<>();
        List writes = ((List) items);
        for (WriteBatchItem write : (List<WriteBatchItem>) writes) {
            // Every write key must be among the looked-up keys, otherwise get returns null and
            // reading .state throws.
            DocumentState state = entryIndex.get(write.key).state;
            ValueBuilder valueBuilder = null;
            for (FieldUpdate valueWrite : (List<FieldUpdate>) write.updates) {
                Qw fieldPath = valueWrite.path;
                ot0 currentValue = state.valueResolver.resolve(fieldPath);
                // A transform that returns null contributes nothing, so a write whose transforms
                // all return null adds no MutationEntry.
                ot0 newValue = valueWrite.transform.apply(currentValue);
                if (newValue != null) {
                    if (valueBuilder == null) {
                        valueBuilder = new ValueBuilder();
                    }
                    // The builder is created lazily, so a builder exists only once at least one
                    // transformed value is non-null.
                    valueBuilder.put(valueWrite.path, newValue);
                }
            }
            if (valueBuilder != null) {
                Pw pw = ValueBuilder.maskFromProto(valueBuilder.build().toProto());
                // Each base mutation carries a mask derived from the built value and an
                // ExistsCondition(null, true) precondition.
                mutations.add(new MutationEntry(write.key, valueBuilder, pw, new ExistsCondition(null, true)));
            }
        }
        SyncEngineState engineState = controller.engineState;
        Mo0 docSet = (Mo0) options;
        // Each call takes the current counter as its batch id and advances it: a counter of 5
        // gives batch 5 and leaves 6.
        int batchId = engineState.counter;
        engineState.counter++;
        dX batch = new dX(batchId, docSet, mutations, writes);

        Integer batchIdInteger = batchId;
        int batchId2 = batch.a;
        SerializerHolder serializerHolder = (SerializerHolder) engineState.serializer;
        ProtoBuilder batchBuilder = MutationBatchProto.newBuilder();
        // Protobuf-lite builders need copyOnWrite before each setter, so that the instance being
        // mutated belongs to this builder.
        batchBuilder.copyOnWrite();
        MutationBatchProto.setBatchId((MutationBatchProto) batchBuilder.instance, batchId2);
        ProtoConverter converter = (ProtoConverter) serializerHolder.converter;
        ProtoStamp writeStamp = ProtoConverter.toProto(batch.b);
        batchBuilder.copyOnWrite();
        MutationBatchProto.setStamp((MutationBatchProto) batchBuilder.instance, writeStamp);
        List batchMutations = (List) batch.d;
        int mutationCount = batchMutations.size();
        // batch.d is encoded as the batch's mutations and batch.c as its base writes, in list
        // order.
        for (int i = 0; i < mutationCount; i++) {
            ProtoWrite write = converter.encode((WriteBatchItem) batchMutations.get(i));
            batchBuilder.copyOnWrite();
            MutationBatchProto.addMutation((MutationBatchProto) batchBuilder.instance, write);
        }
        for (WriteBatchItem baseWrite : (List<WriteBatchItem>) (List) batch.c) {
            ProtoWrite write = converter.encode(baseWrite);
            batchBuilder.copyOnWrite();
            MutationBatchProto.addBaseWrite((MutationBatchProto) batchBuilder.instance, write);
        }
        MutationBatchProto serializedBatch = (MutationBatchProto) batchBuilder.build();

        String uid = (String) engineState.uid;
        SqlStore db = (SqlStore) engineState.store;
        // One row per batch, keyed by uid and batch id, holding the serialized batch bytes.
        db.execute(
                "INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)",
                new Object[]{uid, batchIdInteger, serializedBatch.toBytes()});
        // One compiled statement is reused for every document; clearBindings removes the previous
        // row's values before new ones are bound.
        SQLiteStatement statement = db.database.compileStatement("INSERT INTO document_mutations (uid, path, batch_id) VALUES (?, ?, ?)");
        HashSet<Br> documentsDone = new HashSet<>();
        for (WriteBatchItem write : (List<WriteBatchItem>) writes) {
            Br key = write.key;
            // HashSet.add returns false for a repeat, so a document written several times in the
            // batch gets a single index row and a single reference-delegate call.
            if (!documentsDone.add(key)) {
                // already done
                continue;
            }
            // The path is stored in encoded form next to the uid and the same boxed batch id used
            // for the mutations row.
            Object[] args = {uid, IntRanges.encodePath(key.a), batchIdInteger};
            statement.clearBindings();
            SqlStore.bind(statement, args);
            statement.executeUpdateDelete();
            ((od) engineState.referenceDelegate).a(key.d());
        }
        statement.close();

        HashMap<Br, WriteBatchItem> writes2 = new HashMap<>();
        // Builds the overlay for each document the batch touches, using that document's state and
        // extra from the entry index.
        for (Br key : (HashSet<Br>) batch.b()) {
            DocumentState state = entryIndex.get(key).state;
            Pw pw = batch.a(state, entryIndex.get(key).extra);
            if (documentsToSync.contains(key))
                pw = null;
            WriteBatchItem overlay = WriteBatchItem.fromState(state, pw);
            // Documents whose overlay comes back null are left out of the map sent to the
            // acknowledger.
            if (overlay != null)
                writes2.put(key, overlay);

            if (CoreUtils.matches(state.flags, 1))
                state.setResumeToken(ResumeToken.NONE);
        }
        // Overlays are passed on only after both inserts, so they match what was stored.
        controller.acknowledger.notifyBatch(batchId2, writes2);

        return ResultFactory.create(batchId2, entryIndex);
    }

    @Override
    public void onComplete(Task t) {
        // A failed task yields null, which is treated the same as a map lacking TRUE under key 3.
        Map result = t.isSuccessful() ? (Map) t.getResult() : null;
        boolean canPublish = result != null && Intrinsics.areEqual(result.get(Integer.valueOf(3)), Boolean.TRUE);
        if (!canPublish) {
            Log.i("DorroRioPerf", "engage: service not available for this app");
            return;
        }

        // Publishing reaches this point only after the availability check succeeded.
        ResumeEngager engager = ((ResumeEngager) owner);
        EngageSession session = (EngageSession) engager.engageClient.getValue();
        ResumeItem rk = (ResumeItem) items;
        // The resume item is wrapped once, so the list f built below always holds exactly one
        // element.
        PlayerHolder playerHolder = new PlayerHolder();
        playerHolder.item = rk;
        ResumeWrapper wrapper = new ResumeWrapper(playerHolder);

        Copyable builder = aG.o();
        ResumeItem b3 = (ResumeItem) wrapper.item;
        builder.add(b3);
        EmptyValue f = builder.build();

        EngageClient client = session.client;
        Bundle muxBundle = new Bundle();
        Bundle bundle = client.createBundle();
        // muxBundle is empty here, so putAll leaves the client's bundle unchanged.
        bundle.putAll(muxBundle);

        // d receives the cluster list under "A" and is stored in the request under "clusters_v2".
        Bundle d = new Bundle();

        if (!f.isEmpty()) {
            ArrayList list2 = new ArrayList();
            for (int i = 0; i < f.count; i++) {
                ResumeItem rk1 = (ResumeItem) f.get(i);

                Bundle bundle3 = new Bundle();
                // Each item becomes a bundle tagged with 3 under "C_T", with its request bundle
                // under "A".
                bundle3.putInt("C_T", 3);

                EngageRequest a1 = rk1.request;
                Bundle bundle4 = new Bundle();
                bundle4.putBoolean("A", false);

                SourceInfo b1 = (SourceInfo) a1.service;
                // The source section is added only when source info exists, and the uri only when
                // it is non-empty.
                if (b1 != null) {
                    Bundle bundle5 = new Bundle();
                    String a2 = b1.uri;
                    if (!TextUtils.isEmpty(a2)) {
                        bundle5.putString("A", a2);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle5.putString("B", null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle5.putString("C", null);
                    }
                    bundle4.putBundle("B", bundle5);
                }

                EmptyValue c3 = (EmptyValue) a1.params;
                if (!c3.isEmpty()) {
                    ArrayList list2a = new ArrayList();
                    ListIteratorBase p = c3.listIterator(0);
                    while (p.hasNext()) {
                        ParamEntry w = (ParamEntry) p.next();
                        Bundle bundle5 = new Bundle();
                        // Each param becomes a bundle tagged with 1 under "E_T", holding the
                        // snapshot bundle under "A" and the param's own fields.
                        bundle5.putInt("E_T", 1);

                        StateSnapshot a2 = w.snapshot;
                        Bundle bundle6 = new Bundle();

                        ServiceConnector f1 = (ServiceConnector) a2.options;
                        Bundle bundle7 = new Bundle();
                        String b2 = (String) f1.first;
                        if (!TextUtils.isEmpty(b2)) {
                            bundle7.putString("A", b2);
                        }
                        EmptyValue c7 = (EmptyValue) f1.second;
                        // Each TokenInfo is written with its uri, when present, plus width, height
                        // and two zero ints.
                        if (!c7.isEmpty()) {
                            ArrayList list3 = new ArrayList();
                            int size = c7.size();
                            for (int idx = 0; idx < size; idx++) {
                                TokenInfo f2 = (TokenInfo) c7.get(idx);
                                Bundle bundle8 = new Bundle();
                                Uri a3 = f2.uri;
                                if (a3 != null) {
                                    bundle8.putParcelable("A", a3);
                                }
                                bundle8.putInt("B", f2.width);
                                bundle8.putInt("C", f2.height);
                                bundle8.putInt("E", 0);
                                bundle8.putInt("F", 0);
                                if (!TextUtils.isEmpty(null)) {
                                    bundle8.putString("D", null);
                                }
                                list3.add(bundle8);
                            }
                            bundle7.putParcelableArrayList("B", list3);
                        }
                        bundle6.putBundle("A", bundle7);

                        String a3 = a2.tag;
                        if (!TextUtils.isEmpty(a3)) {
                            bundle6.putString("B", a3);
                        }
                        Long b3a = a2.position;
                        // The nullable position and duration are written only when set, so readers
                        // must treat a missing key as absent.
                        if (b3a != null) {
                            bundle6.putLong("C", b3a);
                        }
                        Long d1 = a2.duration;
                        if (d1 != null) {
                            bundle6.putLong("F", d1);
                        }
                        bundle6.putInt("D", a2.count);

                        EmptyValue g = (EmptyValue) a2.listeners;
                        // A non-empty listeners list ends onComplete with the exception, so
                        // nothing is published for that item.
                        if (!g.isEmpty()) {
                            ArrayList list3 = new ArrayList();
                            if (g.count > 0) {
                                // Entries of this list cannot be converted into bundles.
                                g.get(0);
                                throw new ClassCastException();
                            }
                            bundle6.putParcelableArrayList("E", list3);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle6.putString("G", null);
                        }
                        String e = a2.label;
                        if (!TextUtils.isEmpty(e)) {
                            bundle6.putString("I", e);
                        }
                        AbstractCollection h = (EmptyValue) a2.extras;
                        if (!h.isEmpty()) {
                            // The extras collection is copied into a new ArrayList of strings.
                            bundle6.putStringArrayList("J", new ArrayList(h));
                        }

                        bundle5.putBundle("A", bundle6);
                        bundle5.putInt("E", 0);
                        bundle5.putLong("F", w.timestamp);
                        EmptyValue c8 = w.tags;
                        if (!c8.isEmpty()) {
                            // toArray with a zero-length String array returns a String[], which
                            // putStringArray requires.
                            bundle5.putStringArray("G", (String[]) c8.toArray(new String[0]));
                        }
                        EmptyValue d2 = w.labels;
                        if (!d2.isEmpty()) {
                            bundle5.putStringArray("H", (String[]) d2.toArray(new String[0]));
                        }
                        EmptyValue e1 = w.attachments;
                        if (!e1.isEmpty()) {
                            ArrayList list3 = new ArrayList();
                            if (e1.count > 0) {
                                // Entries of this list cannot be converted into bundles.
                                e1.get(0);
                                throw new ClassCastException();
                            }
                            bundle5.putParcelableArrayList("K", list3);
                        }
                        EmptyValue f3 = w.links;
                        if (!f3.isEmpty()) {
                            ArrayList list3 = new ArrayList();
                            for (int idx = 0; idx < f3.count; idx++) {
                                UriInfo i2 = (UriInfo) f3.get(idx);

                                bundle7 = new Bundle();
                                Uri a4 = i2.uri;
                                if (a4 != null) {
                                    bundle7.putParcelable("A", a4);
                                }
                                bundle7.putInt("B", i2.index);
                                list3.add(bundle7);
                            }
                            bundle5.putParcelableArrayList("L", list3);
                        }

                        bundle5.putBoolean("I", false);

                        list2a.add(bundle5);
                    }
                    bundle4.putParcelableArrayList("C", list2a);
                }

                // A non-empty type list also throws here, before the request bundle is added to
                // the item.
                EmptyValue d2 = (EmptyValue) a1.type;
                if (!d2.isEmpty()) {
                    ArrayList list3 = new ArrayList();
                    if (d2.count > 0) {
                        // Entries of this list cannot be converted into bundles.
                        d2.get(0);
                        throw new ClassCastException();
                    }
                    bundle4.putParcelableArrayList("D", list3);
                }

                bundle3.putBundle("A", bundle4);

                list2.add(bundle3);
            }
            d.putParcelableArrayList("A", list2);
        }

        bundle.putBundle("clusters_v2", d);
        Task task;
        // Three outcomes: no service gives a failed task with EngageException(1); an unavailable
        // client logs and succeeds with an empty Bundle; otherwise a PublishCall is run.
        if (client.service == null) {
            task = Tasks.forException(new EngageException(1));
        } else if (!client.available) {
            Object[] objArr = new Object[0];
            EngageClient.logger.zza("Publish clusters skipped. Please upgrade your play store version to 40.8 or above.", objArr);
            task = Tasks.forResult(new Bundle());
        } else {
            task = client.call(new PublishCall(client, bundle, 0));
        }
        // Only after the publish task succeeds is a ServiceConnector(9, session, wrapper) chained
        // on TaskExecutor.
        Task v3Task = task.onSuccessTask(TaskExecutor.INSTANCE, new ServiceConnector(9, session, wrapper));

        List list = ((List) options);
        String str = (String) payload;
        PublishCallback nt = new PublishCallback(engager, str, list);
        // Success reaches a PublishCallback built from the engager, the payload string and the
        // options list; failures go to FailureListener(20).
        v3Task.addOnSuccessListener(new SuccessListener(nt, 14)).addOnFailureListener(new FailureListener(20));
    }

    /**
     * Unlike the general constructor, this one takes the item before the string, so arguments map
     * by type, not by position.
     */
    public EngageTask(ResumeEngager owner, ResumeItem items, String payload, List options) {
        this.owner = owner;
        this.items = items;
        this.payload = payload;
        this.options = options;
    }
}
