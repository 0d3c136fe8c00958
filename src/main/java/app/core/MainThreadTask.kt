/*
 * Packs many unrelated small jobs into one Runnable. run() switches on opcode, casts target and
 * argument to the types that branch expects and does the work inline, so a caller must pair each
 * opcode with matching objects or the casts throw ClassCastException. Opcodes 13, 14, 18 and 26
 * delegate to private helpers. Opcode 7 posts a new instance with opcode 8 to the bridge's
 * handler, chaining two steps across threads. Any opcode without its own branch delivers argument
 * to target as an EventSink. The class holds only its three constructor values; shared state lives
 * in the targets, under their own locks where the code synchronizes.
 */
package app.core

import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRouting
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.tasks.TaskCompletionSource
import tv.dorrorio.app.data.repository.WatchEntry
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicMarkableReference

/** Runnable that performs one of several small tasks, selected by [opcode], on [target] with [argument]. */
class MainThreadTask(
    val opcode: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    /**
     * Installs provider as the delegate exactly once: a delegate other than EMPTY means an earlier
     * call already ran, so it throws. Under the deferred's lock it takes pendingHandler, clears it
     * and sets the delegate in one step, so a handler queued at the same moment is taken once.
     * That handler is then called outside the lock with the provider.
     */
    private fun provideOnce() {
        val deferred = target as DeferredProvider
        val provider = argument as ComponentProvider
        if (deferred.delegate !== DeferredProvider.EMPTY) {
            throw IllegalStateException("provide() can be called only once.")
        }
        val handler = synchronized(deferred) {
            val pending = deferred.pendingHandler
            deferred.pendingHandler = null
            deferred.delegate = provider
            pending
        }
        handler.handle(provider)
    }

    /**
     * While values is null the provider itself is kept in providers. Once values exists, the
     * provider is resolved at once with get() and its result is stored. The lock makes the null
     * check and the add one step.
     */
    private fun addProvider() {
        val providerSet = target as LazyProviderSet
        val provider = argument as ComponentProvider
        synchronized(providerSet) {
            if (providerSet.values == null) {
                providerSet.providers.add(provider)
            } else {
                providerSet.values.add(provider.get())
            }
        }
    }

    /**
     * Passes userId through KeyValueSanitizer.truncate with limit 1024, then compares and sets the
     * marked reference under its lock. An unchanged value returns early with no write and no task.
     * A changed value is stored with the mark set to true, and a MetadataTask is submitted to the
     * metadata worker's executor after the lock is released.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateUserId() {
        val reporter = target as CrashReporter
        val userId = argument as String
        val metadata = reporter.controller.userMetadata
        val sanitized = KeyValueSanitizer.truncate(1024, userId)
        val userIdRef = metadata.userIdRef as AtomicMarkableReference<String?>
        synchronized(userIdRef) {
            val current = userIdRef.reference
            if (sanitized == current) {
                return
            }
            userIdRef.set(sanitized, true)
        }
        ((metadata.worker as BackgroundWorker).executor as TaskExecutor).submit(MetadataTask(metadata, 14))
    }

    /**
     * markDone(true) runs in finally, so the message counts as done even when the receiver throws.
     * A PlaybackFailure is logged and rethrown wrapped in RuntimeException.
     */
    private fun deliverMessage() {
        val message = argument as QueuedPlayerMessage
        try {
            synchronized(message) {}
            try {
                message.receiver.handleMessage(message.type, message.payload)
            } finally {
                message.markDone(true)
            }
        } catch (e: PlaybackFailure) {
            MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            throw RuntimeException(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> { // Log the whitelisted headers received on a stream
                val observer = target as StreamObserverBridge
                val outboundHeaders = HashMap<String, String?>()
                val rawHeaders = argument as HeaderMetadata
                // Header names arrive as raw bytes and are decoded as ISO-8859-1. Empty metadata
                // yields the shared empty set without allocating.
                val names: Set<String> = if (rawHeaders.size == 0) {
                    Collections.emptySet()
                } else {
                    val out = HashSet<String>(rawHeaders.size)
                    for (i in 0 until rawHeaders.size) {
                        out.add(String(rawHeaders.nameAt(i), Charsets.ISO_8859_1))
                    }
                    Collections.unmodifiableSet(out)
                }

                for (name in names) {
                    // Names are lowercased with the English locale, so the match ignores case and
                    // does not depend on the device locale. The value is then read with the name
                    // in its original case through an ASCII key.
                    if (RemoteDatastore.loggedHeaderNames.contains(name.lowercase(Locale.ENGLISH))) {
                        outboundHeaders[name] = rawHeaders.get(AsciiHeaderKey(name, HeaderMetadata.ASCII_MARSHALLER)) as String?
                    }
                }

                // Nothing is logged when no received header is on the list.
                if (outboundHeaders.isNotEmpty()) {
                    val endpoint = observer.stream as StreamBase
                    // The identity hash, printed in hex, tags every log line of the same stream
                    // object.
                    StreamLog.log(1, endpoint.javaClass.simpleName, "(%x) Stream received headers: %s", System.identityHashCode(endpoint), outboundHeaders)
                }
            }

            1 -> { // Stream closed by the server
                val observer = target as StreamObserverBridge
                val closeStatus = argument as CallStatus
                // An OK status is logged at level 1 and any other status at level 2, with the
                // status text.
                val ok = closeStatus.isOk()
                val endpoint = observer.stream as StreamBase
                if (ok) {
                    StreamLog.log(1, endpoint.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(endpoint))
                } else {
                    StreamLog.log(2, endpoint.javaClass.simpleName, "(%x) Stream closed with status: %s.", System.identityHashCode(endpoint), closeStatus)
                }

                // The stream must already be started; Asserts.check fails before close is reached
                // otherwise.
                Asserts.check(endpoint.isStarted(), "Can't handle server close on non-started stream!")
                // Both OK and non-OK statuses close the stream in StreamState.Error, with the
                // status passed along.
                endpoint.close(StreamState.Error, closeStatus)
            }

            2 -> { // Complete a task with the callable's result
                val taskSource = target as TaskCompletionSource<Any?>
                val callable = argument as Callable<*>
                try {
                    // On success the task gets the callable's result. On any Exception the task
                    // fails with it and the exception is also rethrown wrapped, so the thread
                    // running this sees the failure as well.
                    taskSource.setResult(callable.call())
                } catch (e: Exception) {
                    taskSource.setException(e)
                    throw RuntimeException(e)
                }
            }

            3 -> { // Run a task while holding the section's lock
                val idleHandler = target as GuardedTaskHost
                // The checker runs before the section lock is taken.
                idleHandler.checker.check()
                val queue = idleHandler.section
                val task = argument as LockedTask
                // prepare() and the task run together under the section's lock, so no other holder
                // of that lock sees the section between them.
                synchronized(queue.lock) {
                    queue.prepare()
                    task.run()
                }
            }

            4 -> { // Initialize the shared AudioManager
                // getSystemService may return null, which is stored as is. The latch is opened
                // only after the assignment, so waiters it releases run after the field is
                // written.
                AudioManagerHolder.audioManager = (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (argument as ConditionLatch).open()
            }

            5 -> { // Report a released audio decoder to analytics
                val dispatcher = target as AudioEventDispatcher
                val collector = dispatcher.listener.player.analytics
                // The event is stamped with the collector's reading-period event time, and the
                // same time goes into the AnalyticsCall along with argument.
                val eventTime = collector.readingPeriodEventTime()
                collector.sendEvent(eventTime, 1012, AnalyticsCall(eventTime, argument as String, 9))
            }

            6 -> { // Hand decoder counters to the player's listeners
                val dispatcher = target as AudioEventDispatcher
                RendererCallbacks.deliver(dispatcher.listener.player.audioListeners, argument as DecoderStats)
            }

            7 -> { // Forward the routed audio device to the bridge's handler
                val listener = argument as AudioRouting
                val bridge = target as RoutingListenerBridge
                // When no routed device is reported, nothing is posted. Otherwise the device goes
                // to opcode 8 on the bridge's handler, so the capability refresh runs on that
                // handler's thread.
                AudioRoutingApi.routedDevice(listener)?.let { device ->
                    (bridge.handler as Handler).post(MainThreadTask(8, bridge, device))
                }
            }

            8 -> { // Refresh audio capabilities for a new routed device
                val bridge = target as RoutingListenerBridge
                // The refresh happens only while the bridge still has a routingCallback and the
                // sink has a capabilities receiver. A device equal to the current routedDevice is
                // ignored, so repeated callbacks for the same device cause no refresh.
                if (bridge.routingCallback != null) {
                    val receiver = ((bridge.sinkHolder as ValueHolder).value as AudioSinkImpl).capabilitiesReceiver
                    if (receiver != null) {
                        val device = argument as AudioDeviceInfo
                        if (device != receiver.routedDevice) {
                            receiver.routedDevice = device
                            val attributes = receiver.attributes as PlaybackAttributes
                            val devices = receiver.deviceList()
                            // registerReceiver with a null receiver registers nothing and returns
                            // the current sticky HDMI audio plug intent, or null. AudioCaps reads
                            // that intent together with the attributes, the new device and the
                            // device list.
                            val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
                            val context = receiver.context as Context
                            receiver.onCapabilitiesChanged(
                                AudioCaps.fromIntent(context, context.registerReceiver(null, filter), attributes, device, devices)
                            )
                        }
                    }
                }
            }

            9 -> { // Run the task, then release the runner's permit
                val holder = target as SerialRunner
                try {
                    (argument as Runnable).run()
                } finally {
                    // The permit is released once the task has returned or thrown.
                    holder.permit.release()
                }
            }

            10 -> { // Apply a state update and notify on the callback thread if it is alive
                val store = target as StateHolder
                val previous = store.state
                // The new state is computed from the previous one and stored before the notifier
                // is built, so a reader of store.state already sees it when notified.
                val token = (argument as StateUpdate).apply(previous)
                store.state = token
                val notifier = StateNotifier(store, token, 1)
                val callbackHandler = store.callbackHandler as LooperHandler
                // The notifier is posted only while the callback looper's thread is alive. If that
                // thread has ended, the state still changes but no notification is sent.
                if (callbackHandler.handler.looper.thread.isAlive) {
                    callbackHandler.post(notifier)
                }
            }

            11 -> { // Move focus to the text view when the host allows it
                val host = target as FocusHost
                if (host.shouldFocus()) {
                    (argument as TextView).requestFocus()
                }
            }

            12 -> { // Enqueue a task for the owner's queue
                val owner = target as TaskQueueOwner
                val payload = argument as QueuedPayload
                val pendingTask = QueuedTask(payload, owner)
                owner.queue.enqueue(pendingTask)
            }

            13 -> provideOnce()

            14 -> addProvider()

            15 -> { // Resize the watch-progress bar to the watched fraction of its frame
                val box = target as ProgressPosterView
                // The bar is resized only when its parent is a FrameLayout, because its width is
                // measured against that parent.
                val frame = box.progressBar.parent as? FrameLayout
                if (frame != null) {
                    val progressBar = box.progressBar
                    val layoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                    // Width is the watched fraction of the frame width, truncated and kept at 4 px
                    // or more. For example, fraction 0.25 in a 400 px frame gives 100, while 0.005
                    // gives 2 and is raised to 4.
                    layoutParams.width = ((argument as WatchEntry).progressFraction * frame.width.toFloat()).toInt().coerceAtLeast(4)
                    // Assigning layoutParams back makes the view request a new layout, so the
                    // width takes effect.
                    progressBar.layoutParams = layoutParams
                }
            }

            16 -> {
                (target as CrashReportController).finishSession(argument as String, false)
            }

            17 -> { // Record a non-fatal exception for the open session
                val helper = target as CrashReporter
                val crashManager = helper.controller
                val thread = Thread.currentThread()
                val timestampMillis = System.currentTimeMillis()
                val crashHandler = crashManager.crashHandler
                // The event is skipped while the crash handler is handling an exception; with no
                // crash handler it is always written.
                if (crashHandler == null || !crashHandler.isHandlingException.get()) {
                    // The writer receives whole seconds, truncated; for example, 12345 ms becomes
                    // 12.
                    val timestampSeconds = timestampMillis / 1000L
                    val sessionId = crashManager.currentSessionId()
                    // Without an open session the exception is dropped with only a warning.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val coreDataManager = crashManager.eventWriter
                        val message = "Persisting non-fatal event for session ".plus(sessionId)
                        // The verbose message is built every time but written only when verbose
                        // logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        coreDataManager.persistEvent(argument as Throwable, thread, sessionId, "error", timestampSeconds, false)
                    }
                }
            }

            18 -> updateUserId()

            19 -> { // Apply thread priority and policy, then run the task
                val settings = target as ThreadSettings
                // Priority and StrictMode policy apply to the thread running this task and stay
                // set after it returns. A null policy leaves the current one unchanged.
                android.os.Process.setThreadPriority(settings.priority)
                settings.threadPolicy?.let { StrictMode.setThreadPolicy(it) }
                (argument as Runnable).run()
            }

            20 -> { // Acquire a session for a preacquired reference
                val reference = target as PreacquiredReference
                val manager = reference.manager
                // A session is acquired only while prepareCount is non-zero and the reference is
                // not released. playbackLooper is asserted non-null with !!, so it must be set
                // whenever prepareCount is non-zero.
                if (manager.prepareCount != 0 && !reference.released) {
                    val looper: Looper = manager.playbackLooper!!
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, argument as TrackFormat, false)
                    // The reference is tracked in preacquiredRefs only after a session has been
                    // stored on it.
                    manager.preacquiredRefs.add(reference)
                }
            }

            21 -> {
                val provider = target as UriLoader
                provider.pending = false
                provider.load(argument as Uri)
            }

            22 -> {
                ((target as EventRelay).owner as EventOwner).listener.onEvent(argument as RelayEvent)
            }

            23 -> { // Complete a result with the callable's value or its failure
                val callable = target as Callable<*>
                val future = (argument as ValueHolder).value as SettableResult
                // Unlike opcode 2, a failure is only recorded on the result and not rethrown, so
                // the running thread never sees it.
                try {
                    future.complete(callable.call())
                } catch (t: Exception) {
                    future.fail(t)
                }
            }

            24 -> { // Resize the watch-progress bar to the watched fraction of its frame
                val card = target as ProgressCardView
                val frame = card.progressBar.parent as? FrameLayout
                if (frame != null) {
                    val progressBar = card.progressBar
                    val layoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = ((argument as WatchEntry).progressFraction * frame.width.toFloat()).toInt().coerceAtLeast(4)
                    progressBar.layoutParams = layoutParams
                }
            }

            25 -> { // Apply a playback info update once all pending acks are in
                val internal = target as PlayerCore
                val update = argument as InfoUpdate

                // Each update carries the acks it settles. The playback info is applied only when
                // the count reaches zero, so earlier updates only subtract acks and remember a
                // discontinuity.
                internal.pendingOperationAcks -= update.operationAcks
                if (update.positionDiscontinuity) {
                    // While acks are pending, a later discontinuity's reason overwrites an earlier
                    // one.
                    internal.pendingDiscontinuityReason = update.discontinuityReason
                    internal.hasPendingDiscontinuity = true
                }

                if (internal.pendingOperationAcks == 0) {
                    val snapshot = update.playbackInfo as PlaybackSnapshot
                    val newTimeline = snapshot.timeline
                    var seekProcessed = -1

                    // Moving from a non-empty to an empty timeline resets the masking window index
                    // to -1 and its position to 0.
                    if (!internal.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        internal.maskingWindowIndex = -1
                        internal.maskingWindowPositionMs = 0L
                    }

                    if (!newTimeline.isEmpty()) {
                        val windows = (newTimeline as CompositeTimeline).childTimelines.asList()
                        // The composite's child timelines must match the media source holders one
                        // to one; each holder gets the child at its index.
                        StateChecks.check(windows.size == internal.mediaSourceHolders.size)
                        for (i in windows.indices) {
                            (internal.mediaSourceHolders[i] as SourceHolder).timeline = windows[i]
                        }
                    }

                    var positionDiscontinuity = true
                    // This value and -1 for seekProcessed are what the update receives when no
                    // discontinuity is reported, as the else branch shows.
                    var discontinuityPositionUs = -9223372036854775807L

                    if (internal.hasPendingDiscontinuity) {
                        val bothEmpty = snapshot.timeline.isEmpty() && internal.playbackInfo.timeline.isEmpty()
                        val samePeriod = snapshot.periodId == internal.playbackInfo.periodId
                        val samePosition = snapshot.discontinuityStartUs == internal.playbackInfo.positionUs
                        // A discontinuity is reported unless both timelines are empty or both the
                        // period and the start position are unchanged.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // seekProcessed takes the current window index before playbackInfo is
                            // replaced.
                            seekProcessed = internal.currentWindowIndex()
                            if (!newTimeline.isEmpty() && !snapshot.periodId.isAd()) {
                                val startUs = snapshot.discontinuityStartUs
                                val period = internal.period
                                newTimeline.getPeriodByUid(snapshot.periodId.periodUid, period)
                                // For a content period, the start is shifted by the period's
                                // offset in its window; for example, 2,000,000 µs plus 500,000 µs
                                // gives 2,500,000. Ads and empty timelines use the start as is.
                                discontinuityPositionUs = startUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionUs = snapshot.discontinuityStartUs
                            }
                        }
                    } else {
                        seekProcessed = -1
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }

                    // The pending flag is cleared on every path that reaches the update;
                    // pendingDiscontinuityReason is passed on unchanged.
                    internal.hasPendingDiscontinuity = false
                    internal.updatePlaybackInfo(snapshot, 1, positionDiscontinuity, internal.pendingDiscontinuityReason, discontinuityPositionUs, seekProcessed, false)
                }
            }

            26 -> deliverMessage()

            27 -> { // Record the run time, then run the action
                val requestHandler = target as TimestampedRunner
                // lastRunAt is set before the action, so it records the start time even when the
                // action throws.
                requestHandler.lastRunAt = Date().getTime()
                (argument as DeferredAction).run()
            }

            28 -> { // React to a credential change of the current user
                val syncEngine = target as ClientHost
                Asserts.check(syncEngine.syncCore != null, "SyncEngine not yet initialized")
                val user = argument as AuthUser
                StreamLog.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid)
                val remoteStore = syncEngine.syncCore as SyncCore
                // The old user is compared with equals before being replaced. Local state is
                // switched only when the user differs, but the restart check below runs on every
                // credential change.
                val isSameUser = (remoteStore.currentUser as AuthUser) == user
                remoteStore.currentUser = user
                if (!isSameUser) {
                    val pendingWrites = remoteStore.pendingWriteTasks as HashMap<*, *>
                    // Every waitForPendingWrites waiter is failed with CANCELLED, then the map is
                    // cleared so none of them is completed later.
                    for (entry in pendingWrites.entries) {
                        for (taskSource in entry.value as List<TaskCompletionSource<*>>) {
                            taskSource.setException(
                                StoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    StoreErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingWrites.clear()

                    val authModules = remoteStore.localStore as LocalCache
                    // Mutation batches are read before and after switching the user, so the
                    // affected keys cover the pending writes of both users. The index manager and
                    // mutation queue start tasks run in between.
                    val overlappingDocumentsBatch = authModules.mutationQueue.allBatches()
                    authModules.switchUser(user)
                    val startIndexTask = LocalStartTask(authModules, 0)
                    val persistence = authModules.persistence
                    persistence.runTask("Start IndexManager", startIndexTask)
                    persistence.runTask("Start MutationQueue", LocalStartTask(authModules, 1))

                    val overlappingDocumentsBatch2 = authModules.mutationQueue.allBatches()
                    // The keys are merged into one set, so a document written by both users is
                    // counted once.
                    var affectedDocumentsKeySet = DocumentKeys.EMPTY
                    for (mergedBatches in Arrays.asList(overlappingDocumentsBatch, overlappingDocumentsBatch2)) {
                        for (mutationBatch in mergedBatches as List<*>) {
                            for (baseMutation in (mutationBatch as MutationGroup).mutations as List<WriteOp>) {
                                affectedDocumentsKeySet = affectedDocumentsKeySet.insert(baseMutation.key)
                            }
                        }
                    }

                    // The documents for those keys are reloaded from local storage and applied as
                    // changes.
                    remoteStore.applyChanges(
                        authModules.localDocuments.getDocuments(affectedDocumentsKeySet),
                        null
                    )
                }

                val localStore = remoteStore.networkStore as NetworkStore
                // Streams restart only if the network store was started.
                if (localStore.started) {
                    StreamLog.log(1, "RemoteStore", "Restarting streams for new credential.")
                    localStore.restartStreams()
                }
            }

            else -> (target as EventSink).deliver(argument as SinkEvent)
        }
    }
}
