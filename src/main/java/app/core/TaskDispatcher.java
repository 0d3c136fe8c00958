/*
 * Packs many one-method callbacks into one class. Each method casts the held first and second
 * objects to the types it needs, and apply, execute2, get and runTraced also branch on kind. The
 * behaviors include forwarding media load and session events to listeners, paging events with
 * their metadata out of SQLite, deleting events and marking payload status, scoring codecs against
 * a format, applying an acknowledged write batch to local documents, LRU garbage collection of a
 * SQLite cache, trace-wrapped steps and chaining Task results. The three final fields are the only
 * state, so a caller must pair each kind with matching object types or the casts fail.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class TaskDispatcher implements TraceCallable, ValueSupplier, Mapper, Continuation, Encoder, ObjectHasher, ResultCallback, ListenerRegistrar, Runner, Invoker {
    /**
     * Selects the branch in apply, execute2, get and runTraced; the other methods ignore it and
     * use first and second directly.
     */
    public final int kind;
    /**
     * What first and second hold depends on kind and on the method called; a mismatched pairing
     * fails with ClassCastException.
     */
    public final Object first;
    public final Object second;

    public TaskDispatcher(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object target) {
        // Reports a load start for the pending event's window and media period, with second as the
        // load data.
        LoadEventListener loadEventListener = (LoadEventListener) target;
        PendingEvent pendingEvent = (PendingEvent) this.first;
        loadEventListener.onLoadStarted(pendingEvent.windowIndex, (MediaPeriodId) pendingEvent.mediaPeriod, (MediaLoadData) this.second);
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 10:
                // Fills one page of up to queryLimit.count events: first from the requested
                // priority, then from each other priority in enum order while room remains. With a
                // limit of 50 and 30 hits at the requested priority, the next priority is asked
                // for at most 20, and the loop stops once the total reaches 50.
                SQLiteDatabase database = (SQLiteDatabase) input;
                EventStore eventStore = (EventStore) this.first;
                QueryLimit queryLimit = eventStore.limit;
                int limit = queryLimit.count;
                QueryResult queryResult = (QueryResult) this.second;
                ArrayList queryEvents = eventStore.queryEvents(database, queryResult, limit);
                for (Priority priority : Priority.values()) {
                    if (priority != queryResult.priority) {
                        int size = queryEvents.size();
                        int remaining = queryLimit.count - size;
                        if (remaining <= 0) {
                            break;
                        }
                        queryEvents.addAll(eventStore.queryEvents(database, queryResult.withPriority(priority), remaining));
                    }
                }
                HashMap metadata = new HashMap();
                // Builds a comma-separated list of ids, so events 4, 7 and 9 give event_id IN
                // (4,7,9).
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int index = 0; index < queryEvents.size(); index++) {
                    sb.append(((EventRecord) queryEvents.get(index)).id);
                    if (index < queryEvents.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    // Groups metadata rows by event id, giving one set of name and value pairs per
                    // event.
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        Set set = (Set) metadata.get(eventId);
                        if (set == null) {
                            set = new HashSet();
                            metadata.put(eventId, set);
                        }
                        set.add(new StringPair(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    cursor.close();
                }
                // Each event that has metadata is rebuilt with its pairs and written back at the
                // same list position through set, which keeps its id, its count and the list
                // order.
                ListIterator listIterator = queryEvents.listIterator();
                while (listIterator.hasNext()) {
                    EventRecord eventRecord = (EventRecord) listIterator.next();
                    if (metadata.containsKey(eventRecord.id)) {
                        EventBuilder builder = eventRecord.event.toBuilder();
                        long id = eventRecord.id;
                        for (StringPair stringPair : (Set<StringPair>) metadata.get(id)) {
                            builder.add(stringPair.first, stringPair.second);
                        }
                        Event event = builder.build();
                        listIterator.set(new EventRecord(id, eventRecord.count, event));
                    }
                }
                return queryEvents;
            default:
                // True when the filter includes the document or when the document's key is in the
                // set held in second.
                DocumentState documentState = (DocumentState) input;
                return Boolean.valueOf(((DocumentFilter) this.first).isIncluded(documentState) || ((Set) this.second).contains(documentState.key));
        }
    }

    @Override
    public Object execute2() {
        switch (this.kind) {
            case 12:
                // Deletes all the listed event ids in one statement; an empty iterable skips the
                // SQL entirely.
                Iterable<Long> iterable = (Iterable) this.second;
                EventStore eventStore = (EventStore) ((EventBatch) this.first).store;
                eventStore.getClass();
                if (iterable.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toInList(iterable);
                    eventStore.database().compileStatement(sql).execute();
                }
                return null;
            default:
                // Each map entry pairs a string key with an int, and both go to
                // updatePayloadStatus with INVALID_PAYLOD in the fallback store.
                EventBatch eventBatch = (EventBatch) this.first;
                eventBatch.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    ((EventStore) eventBatch.fallbackStore).updatePayloadStatus(((Integer) entry.getValue()).intValue(), PayloadStatus.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public int hash(Object input) {
        // Scores a codec as 1 only when its name equals the format's MIME type or its normalized
        // name and the codec is both compatible and supporting; every other case gives 0.
        CodecInfo codecInfo = (CodecInfo) input;
        codecInfo.getClass();
        Format format = (Format) this.second;
        boolean nameMatches = codecInfo.name.equals(format.mimeType);
        String name = codecInfo.name;
        if (nameMatches || name.equals(MimeUtil.normalizedName(format))) {
            return codecInfo.isCompatible((Context) this.first, format, false) && codecInfo.supports(format) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public void encodeTo(Object target, EventKeys events) {
        SessionListener sessionListener = (SessionListener) target;
        Object empty = EventSnapshot.EMPTY;
        // Pairs each event in the set with its session from eventTimes; an event without a session
        // makes the getClass call throw NullPointerException.
        SparseArray<TransportSession> sessions = ((PlaybackEventRelay) this.first).eventTimes;
        EventSnapshot snapshot = new EventSnapshot();
        snapshot.events = events;
        SparseBooleanArray flags = events.flags;
        SparseArray eventSessions = new SparseArray(flags.size());
        for (int i = 0; i < flags.size(); i++) {
            int eventAt = events.eventAt(i);
            TransportSession transportSession = sessions.get(eventAt);
            transportSession.getClass();
            eventSessions.append(eventAt, transportSession);
        }
        snapshot.sessions = eventSessions;
        sessionListener.deliver((ClientHolder) this.second, snapshot);
    }

    /**
     * Registers with both registrars, first and then second.
     */
    @Override
    public void addTo(LazySupplier lazySupplier) {
        ((ListenerRegistrar) this.first).addTo(lazySupplier);
        ((ListenerRegistrar) this.second).addTo(lazySupplier);
    }

    @Override
    public Object get() {
        Long l = null;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 5: {
                // Applies an acknowledged write batch. Under the new listener state, each document
                // the batch touches is updated only when its local version is older than the
                // acknowledged version in docVersions. The batch is then applied and removed from
                // the queue.
                SyncController syncController = (SyncController) first;
                DatabaseHolder databaseHolder = (DatabaseHolder) second;
                MutationBatch mutationBatch = (MutationBatch) databaseHolder.batch;
                SyncEngineState syncEngineState = syncController.state;
                ListenerState listenerState = (ListenerState) databaseHolder.listenerState;
                syncEngineState.getClass();
                listenerState.getClass();
                syncEngineState.listenerState = listenerState;
                syncController.state.beginBatch();
                Iterator it = mutationBatch.documentKeys().iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    // mutations and results are parallel, with result i belonging to mutation i;
                    // the size check below enforces this before any result is applied.
                    List mutations = mutationBatch.mutations;
                    ArrayList results = (ArrayList) databaseHolder.results;
                    if (!hasNext) {
                        syncController.state.applyBatch(mutationBatch);
                        syncController.state.endBatch();
                        syncController.queue.remove(mutationBatch.batchId);
                        PendingWrites pendingWrites = syncController.pending;
                        HashSet changedKeys = new HashSet();
                        // Only keys whose result carries changes are republished, and the batch's
                        // documents are then fetched as the return value.
                        for (int i = 0; i < results.size(); i++) {
                            if (!((MutationResult) results.get(i)).changes.isEmpty()) {
                                changedKeys.add(((MutationWrapper) mutations.get(i)).key);
                            }
                        }
                        pendingWrites.publish(((SqlStatement) pendingWrites.localDocs).getAll(changedKeys));
                        return syncController.pending.fetch(mutationBatch.documentKeys());
                    }
                    DocumentChange documentChange = (DocumentChange) it.next();
                    SqlStatement localDocuments = syncController.localDocs;
                    DocumentState document = localDocuments.getDocument(documentChange);
                    ResumeToken resumeToken = (ResumeToken) ((VersionMap) databaseHolder.docVersions).get(documentChange);
                    IntCodes.require(resumeToken != null, "docVersions should contain every doc in the write.");
                    // Local documents already at or past the acknowledged version are left
                    // untouched.
                    if (document.version.compareTo(resumeToken) < 0) {
                        int size = mutations.size();
                        IntCodes.require(results.size() == size, "Mismatch between mutations length (%d) and results length (%d)", Integer.valueOf(size), Integer.valueOf(results.size()));
                        for (int index = 0; index < size; index++) {
                            MutationWrapper mutationWrapper = (MutationWrapper) mutations.get(index);
                            if (mutationWrapper.key.equals(document.key)) {
                                mutationWrapper.apply(document, (MutationResult) results.get(index));
                            }
                        }
                        // The commit version is written unless CoreUtils.matches reports flag 1 on
                        // the document.
                        if (!CoreUtils.matches(document.flags, 1)) {
                            localDocuments.update(document, (ResumeToken) databaseHolder.commitVersion);
                        }
                    }
                }
            }
            default: {
                // Runs LRU collection only when the database is at least 104857600 bytes (100
                // MiB), computed as page_size times page_count. For example, 4096-byte pages times
                // 20000 pages give 81920000 bytes, so collection is skipped and only logged.
                SyncController syncController = (SyncController) first;
                SparseArray activeTargets = syncController.activeTargets;
                GcRequest gcRequest = (GcRequest) second;
                ServiceFactory serviceFactory = gcRequest.factory;
                Persistence persistence = (Persistence) gcRequest.persistence;
                SqliteDb sqliteDb = (SqliteDb) persistence.db;
                SqlStatement pageCountStatement = sqliteDb.prepare("PRAGMA page_count");
                Long pageCount;
                try (Cursor cursor = pageCountStatement.query()) {
                    pageCount = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
                }
                long pages = pageCount;
                SqlStatement pageSizeStatement = sqliteDb.prepare("PRAGMA page_size");
                Long pageSize;
                try (Cursor cursor = pageSizeStatement.query()) {
                    pageSize = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
                }
                long cacheSize = pageSize * pages;
                if (cacheSize >= 104857600L) {
                    long startTime = System.currentTimeMillis();
                    SqliteDb countDb = (SqliteDb) persistence.db;
                    // Counts the targets and the orphaned documents, meaning paths with a single
                    // target_documents row whose target_id is 0.
                    long targetCount;
                    try (Cursor cursor = countDb.prepare("SELECT COUNT(*) FROM targets").query()) {
                        targetCount = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                    }
                    SqlStatement countStatement = countDb.prepare("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)");
                    Long orphanCount;
                    try (Cursor cursor = countStatement.query()) {
                        orphanCount = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : l;
                    }
                    // Collects 10% of orphaned documents plus targets,
                    // truncated. For example, 500 + 9500 gives 1000, and 25 gives 2.
                    int sequenceCount = (int) ((orphanCount.longValue() + targetCount) * 0.1f);
                    // No more than 1000 sequence numbers are collected; a larger count is logged
                    // and capped.
                    if (sequenceCount > 1000) {
                        Logger4.log(1, "LruGarbageCollector", CoreUtils.concatIntSuffix("Capping sequence numbers to collect down to the maximum of 1000 from ", sequenceCount));
                        sequenceCount = 1000;
                    }
                    long countedTime = System.currentTimeMillis();
                    long upperBound;
                    // With nothing to collect, -1 is used as the upper bound instead of reading
                    // the queue.
                    if (sequenceCount == 0) {
                        upperBound = -1L;
                    } else {
                        // Both collectors feed the same resourceHolder, sized to sequenceCount,
                        // and the head of its priority queue after both passes becomes the upper
                        // bound for removal.
                        ResourceHolder resourceHolder = new ResourceHolder(sequenceCount, 0);
                        SequenceCollector targetCollector = new SequenceCollector(0, resourceHolder);
                        TargetStore targetStore = ((SqliteDb) persistence.db).targets;
                        try (Cursor cursor = targetStore.db.prepare("SELECT target_proto FROM targets").query()) {
                            while (cursor.moveToNext()) {
                                targetCollector.accept(targetStore.decodeTarget(cursor.getBlob(0)));
                            }
                        }
                        SequenceCollector documentCollector = new SequenceCollector(1, resourceHolder);
                        try (Cursor cursor = ((SqliteDb) persistence.db)
                                .prepare("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0")
                                .query()) {
                            while (cursor.moveToNext()) {
                                documentCollector.accept(cursor.getLong(0));
                            }
                        }
                        upperBound = (Long) ((PriorityQueue) resourceHolder.queue).peek();
                    }
                    long determinedTime = System.currentTimeMillis();
                    TargetStore targetStore = ((SqliteDb) persistence.db).targets;
                    // One-element arrays let the row callbacks write their counts and the last
                    // path back into this method.
                    int[] removedTargetCount = new int[1];
                    SqlStatement targetQuery = targetStore.db.prepare("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?");
                    targetQuery.bind(upperBound);
                    // activeTargets is passed to the removal callback along with the target store
                    // and the counter.
                    targetQuery.forEachRow(new TargetRemovalCallback(targetStore, activeTargets, removedTargetCount, 1));
                    targetStore.flush();
                    int removedTargets = removedTargetCount[0];
                    long targetsTime = System.currentTimeMillis();
                    persistence.getClass();
                    int[] removedDocumentCount = new int[1];
                    ArrayList removedPaths = new ArrayList();
                    PathCursor[] lastPath = {PathCursor.START};
                    SqliteDb documentDb;
                    SqlStatement documentQuery;
                    // Removes orphaned documents in pages of 100 until a page comes back short
                    do {
                        documentDb = (SqliteDb) persistence.db;
                        documentQuery = documentDb.prepare("select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?");
                        // Each page resumes after IntRanges.successor of lastPath[0], which the
                        // callback advances as it reads rows.
                        documentQuery.bind(upperBound, IntRanges.successor(lastPath[0]), 100);
                    } while (documentQuery.forEachRow(new DocumentRemovalCallback(persistence, removedDocumentCount, removedPaths, lastPath)) == 100);
                    // Removed paths are gathered while paging and dropped from the document cache
                    // in one call afterwards.
                    documentDb.documents.removeAll(removedPaths);
                    int removedDocuments = removedDocumentCount[0];
                    long documentsTime = System.currentTimeMillis();
                    // Logs the time taken by each phase, measured between the timestamps taken
                    // above, and the total duration.
                    StringBuilder sb = TextUtils2.wrap(TextUtils2.append(new StringBuilder("LRU Garbage Collection:\n\tCounted targets in "), countedTime - startTime, "ms\n"));
                    Locale locale = Locale.ROOT;
                    Logger4.log(1, "LruGarbageCollector",
                            TextUtils2.wrap(TextUtils2.wrap(TextUtils2.wrap(sb.append("\tDetermined least recently used " + sequenceCount
                            + " sequence numbers in " + (determinedTime - countedTime) + "ms\n")
                            .toString())
                            .append("\tRemoved " + removedTargets + " targets in " + (targetsTime - determinedTime)
                            + "ms\n").toString())
                            .append("\tRemoved " + removedDocuments + " documents in " + (documentsTime - targetsTime)
                            + "ms\n").toString())
                            .append("Total Duration: " + (documentsTime - startTime) + "ms").toString());
                    return new GcResult();
                }
                Logger4.log(1, "LruGarbageCollector", "Garbage collection skipped; Cache size " + cacheSize + " is lower than threshold 104857600");
                return new GcResult();
            }
        }
    }

    @Override
    public Object runTraced(DatabaseHolder databaseHolder) {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                // Wraps the delegate in a named trace section; the finally block ends the section
                // even when the delegate throws, so begin and end stay balanced.
                String sectionName = (String) first;
                TracedStep tracedStep = (TracedStep) second;
                try {
                    Trace.beginSection(sectionName);
                    return tracedStep.delegate.runTraced(databaseHolder);
                } finally {
                    Trace.endSection();
                }
            default:
                // Pairs the name in first with the value the provider resolves from the Context
                // found through databaseHolder.
                return new NamedValue((String) first, ((ClientNameProvider) second).resolveName((Context) databaseHolder.lookup(Context.class)));
        }
    }

    /**
     * Forwards the session in first and the load data in second to the listener.
     */
    @Override
    public void invoke(Object target) {
        ((SessionListener) target).onSession((TransportSession) this.first, (MediaLoadData) this.second);
    }

    @Override
    public Object then(Task task) {
        // Combines the finished task's result with second under the chain's options and wraps it
        // in an already completed Task. getResult throws if the task failed, so a failure passes
        // on to the next step.
        ResultChain resultChain = (ResultChain) this.first;
        return Tasks.forResult(((TaskResult) task.getResult()).combine((Merger) this.second, (ChainOptions) resultChain.options));
    }
}
