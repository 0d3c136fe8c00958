/*
 * Each instance carries one deferred action: run() switches on kind, casts target and argument to
 * the types that branch expects, and works on them, so pairing a kind with objects of the wrong
 * type fails with ClassCastException only when run() executes. Branches cover UI work such as
 * focusing the search field or sizing a progress bar, forwarding playback metrics, working out the
 * network type, sync bookkeeping, swapping a video surface, and releasing a latch, permit or lock
 * once work is done. The instance keeps no state of its own beyond the three constructor values,
 * and any kind not listed, including negative ones, reaches the final wake-lock branch.
 */
package app.core

import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

import tv.dorrorio.app.data.repository.WatchEntry

// Runs one of several deferred actions, selected by kind, on a target and an argument.
class DispatchTask2(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The bundle is looked up by the request's URI; if no bundle is registered for
                // that URI, nothing is loaded.
                val holder = (target as ControllerWrapper).holder
                val request = argument as ItemRequest
                val bundles = (holder.controller as PlaylistSource).tracker.bundles
                val uri = request.uri
                val bundle = bundles.get(uri) as PlaylistBundle?
                if (bundle != null) {
                    PlaylistBundle.load(bundle, uri, true)
                }
            }
            1 -> {
                val fragment = target as SearchFragment
                // Focus is requested before the soft keyboard is shown so the keyboard attaches to
                // the search field; if the input method service is missing, only the focus change
                // happens.
                fragment.searchField.requestFocus()
                val manager = (argument as Context).getSystemService("input_method") as? InputMethodManager
                manager?.showSoftInput(fragment.searchField, 2)
            }
            2 -> {
                val fragment = target as VodBrowseFragment
                val parent = fragment.detailProgressBar.parent as? FrameLayout
                // Only a FrameLayout parent supplies the width to scale against; any other parent
                // leaves the bar untouched.
                if (parent != null) {
                    val params = fragment.detailProgressBar.layoutParams as FrameLayout.LayoutParams
                    val parentWidth = parent.width.toFloat()
                    // Width is the watched fraction times the parent's width, e.g. 0.25 of a
                    // 1200-pixel parent gives 300, while 0.005 of 1000 gives 5 and is raised to 8
                    // below.
                    val width = ((argument as WatchEntry).progressFraction * parentWidth).toInt()
                    // The bar is never narrower than 8 pixels.
                    params.width = if (width >= 8) width else 8
                    fragment.detailProgressBar.layoutParams = params
                }
            }
            3 -> {
                // Here target carries the data and may be null; with no data, focus moves to the
                // scroll view instead of binding content.
                val data = target as DashboardData?
                val fragment = argument as VodBrowseFragment
                if (data != null) {
                    ViewBinder.populate(fragment.dashboardContent, data)
                } else {
                    fragment.dashboardScrollView.requestFocus()
                }
            }
            4 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            5 -> {
                val controller = target as SyncController
                val changes = argument as ArrayList<*>
                // Each spec is processed in three passes: its start keys trim both tracker sets,
                // its end keys are removed from the store, then the same end keys are dropped from
                // both tracker sets.
                for (change in changes) {
                    val spec = change as LayoutSpec
                    val targetId = spec.width
                    val added = spec.start
                    val tracker = controller.changeTracker
                    val addedIterator = added.iterator()
                    while (((addedIterator as TargetIterator).delegate as Iterator<*>).hasNext()) {
                        val key = addedIterator.next() as DocumentChange
                        val reference = ViewSnapshotKey(key, targetId)
                        // Both sets are cut down to the elements ordered before the reference
                        // built from this key and the target id, with the added and removed sets
                        // narrowed in the same step.
                        tracker.added = (tracker.added as SortedImmutableSet<ViewSnapshotKey>).headSet(reference)
                        tracker.removed = (tracker.removed as SortedImmutableSet<ViewSnapshotKey>).headSet(reference)
                    }
                    val removed = spec.end
                    val removedIterator = removed.iterator()
                    while (((removedIterator as TargetIterator).delegate as Iterator<*>).hasNext()) {
                        val key = removedIterator.next() as DocumentChange
                        controller.store.writer().remove(key)
                    }
                    // A fresh iterator is needed because the previous pass has already used up the
                    // first one over the end keys.
                    val releasedIterator = removed.iterator()
                    while (((releasedIterator as TargetIterator).delegate as Iterator<*>).hasNext()) {
                        val key = releasedIterator.next() as DocumentChange
                        val reference = ViewSnapshotKey(key, targetId)
                        tracker.added = (tracker.added as SortedImmutableSet<ViewSnapshotKey>).without(reference)
                        tracker.removed = (tracker.removed as SortedImmutableSet<ViewSnapshotKey>).without(reference)
                    }
                    // For a spec that is not visible, the target's stored state is rebuilt, and an
                    // unknown target id fails the IntCodes.require check before the !! dereference
                    // is reached.
                    if (!spec.visible) {
                        val targets = controller.targets
                        val current = targets.get(targetId) as QueryTargetState?
                        IntCodes.require(current != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId)
                        // All fields are copied unchanged except that the resume token also fills
                        // the following slot, so both positions hold the same token.
                        val updated = QueryTargetState(
                            current!!.targetId,
                            current.purpose,
                            current.snapshotVersion,
                            current.snapshotTime,
                            current.resumeToken,
                            current.resumeToken,
                            current.listenState,
                            current.targetCount
                        )
                        targets.put(targetId, updated)
                        // The listener hears about the new state only when
                        // SyncController.isReplacement accepts the old and new pair.
                        if (SyncController.isReplacement(current, updated, null)) {
                            controller.listener.updateTarget(updated)
                        }
                    }
                }
            }
            6 -> {
                val session = (target as SyncController).session
                val state = argument as ListenerState
                // The new listener state is stored before refresh() so that the refresh sees it.
                session.state = state
                session.refresh()
            }
            7 -> {
                val session = target as ExoSession
                val counter = session.pendingCount
                val config = session.config
                // Whatever session.prepare returns for this source and config, with 0 as the last
                // argument, becomes the new value of the session's pending counter.
                counter.set(session.prepare(argument as MediaSource, config, 0))
            }
            // Kinds 8 to 12 each hand one android.media.metrics event to the matching report
            // method on the reporter.
            8 -> { (target as MetricsReporter).reporter.reportTrackChangeEvent(argument as TrackChangeEvent) }
            9 -> { (target as MetricsReporter).reporter.reportNetworkEvent(argument as NetworkEvent) }
            10 -> { (target as MetricsReporter).reporter.reportPlaybackErrorEvent(argument as PlaybackErrorEvent) }
            11 -> { (target as MetricsReporter).reporter.reportPlaybackMetrics(argument as PlaybackMetrics) }
            12 -> { (target as MetricsReporter).reporter.reportPlaybackStateEvent(argument as PlaybackStateEvent) }
            13 -> { (target as ResultCallback).accept(argument) }
            14 -> {
                val monitor = target as NetworkMonitor
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // The receiver is registered for connectivity change broadcasts and is not
                // unregistered here.
                val receiver = NetworkReceiver(monitor, 3)
                (argument as Context).registerReceiver(receiver, filter)
            }
            15 -> {
                val monitor = (target as NetworkReceiver).monitor as NetworkMonitor
                val context = argument as Context
                val connectivity = context.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active connection to the monitor's network type codes.
                val networkType = run {
                    // With no connectivity service, or a SecurityException when reading the active
                    // network, the code falls back to 0, and a missing or disconnected network
                    // yields 1.
                    if (connectivity == null) {
                        return@run 0
                    }
                    val info = try {
                        connectivity.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (info == null || !info.isConnected) {
                        return@run 1
                    }
                    when (info.type) {
                        // For these connection types the subtype decides the code, e.g. type 0
                        // with subtype 13 gives 5, and subtype 20 gives 9 only on API 29 or later,
                        // else 0; type 1 gives 2.
                        0, 4, 5 -> when (info.subtype) {
                            1, 2 -> 3
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                            13 -> 5
                            18 -> 2
                            20 -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
                            else -> 6
                        }
                        1 -> 2
                        6 -> 5
                        9 -> 7
                        else -> 8
                    }
                }
                // On API 31 or later a result of 5 is not reported directly: a DisplayInfoCallback
                // is registered on the monitor's executor and then unregistered, and only if that
                // throws a RuntimeException does the monitor receive 5 from here.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephony = context.getSystemService("phone") as TelephonyManager
                        val callback = DisplayInfoCallback(monitor)
                        telephony.registerTelephonyCallback(monitor.executor, callback)
                        telephony.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        monitor.updateNetworkType(5)
                    }
                } else {
                    monitor.updateNetworkType(networkType)
                }
            }
            16 -> { (target as PlayerAdapter as PlayerEventSink).handle(argument as PlayerEvent, Unit) }
            17 -> { SurfaceHolderCallback.onBitmap(target as SurfaceHolderCallback, argument as Bitmap) }
            18 -> {
                val renderer = target as VideoRenderer
                val seekIndex = argument as SeekIndex
                // -9223372036854775807L marks an unset time.
                renderer.seekIndex = if (renderer.metadataHeaders == null) seekIndex else UnseekableIndex(-9223372036854775807L)
                renderer.durationUs = seekIndex.durationUs()
                // The source counts as live only when the length is not known and the index
                // reports the unset duration; data type is then 7, otherwise 1.
                val live = !renderer.lengthKnown && seekIndex.durationUs() == -9223372036854775807L
                renderer.live = live
                renderer.dataType = if (live) 7 else 1
                // An already-prepared renderer notifies its listener of the refreshed duration and
                // liveness; otherwise it tries to finish preparing.
                if (renderer.prepared) {
                    renderer.listener.onSourceInfoRefreshed(renderer.durationUs, seekIndex, live)
                } else {
                    renderer.maybeFinishPrepare()
                }
            }
            19 -> {
                val store = target as RemoteStoreManager
                val status = argument as Reachability
                val reachable = status == Reachability.REACHABLE
                val state = store.onlineState
                // Streams restart only when started, unless the state already matches the
                // reachability: reachable with state 2 or unreachable with state 3 skips the
                // restart, but reachable with state 3 restarts.
                if ((!reachable || !StateFlags.isState(state.value, 2)) &&
                    (status != Reachability.UNREACHABLE || !StateFlags.isState(state.value, 3)) &&
                    store.started
                ) {
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.")
                    store.restartStreams()
                }
            }
            20 -> {
                val runner = target as WriteStreamRunner
                try {
                    val holder = runner.databaseHolder
                    // The upload runs with the upload context raised to HIGHEST priority, and 1 is
                    // passed as the second argument.
                    val context = (holder.context as UploadContext).withPriority(Priority.HIGHEST)
                    TransportHub.getInstance().uploader.upload(context, 1)
                } catch (e: Exception) {
                    // Upload failures are ignored; the latch is released regardless.
                }
                (argument as CountDownLatch).countDown()
            }
            21 -> { (target as TypefaceCallback).onFontLoaded(argument as Typeface) }
            22 -> {
                val holder = target as SurfaceTextureHolder
                val oldTexture = holder.surfaceTexture
                val oldSurface = holder.surface
                val texture = argument as SurfaceTexture
                // A Surface is built over the new texture and given to every listener's player
                // before the old texture and surface are released, so no player is left holding a
                // released surface.
                val surface = Surface(texture)
                holder.surfaceTexture = texture
                holder.surface = surface
                for (listener in holder.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                    listener.player.setSurface(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            23 -> {
                val executor = target as SerialExecutor
                (argument as Runnable).run()
                (executor.permits as Semaphore).release()
            }
            24 -> {
                val task = target as Runnable
                val lock = argument as TaskLock
                // The finally block releases the lock whether or not the task throws.
                try {
                    task.run()
                } finally {
                    lock.release()
                }
            }
            25 -> {
                val holder = target as CallbackHolder
                // The result callback is applied to the player's current subscribers through
                // MediaSource.notifyListeners.
                MediaSource.notifyListeners(holder.owner.player.subscribers, argument as ResultCallback3)
            }
            26 -> {
                val holder = target as CallbackHolder
                val player = holder.owner.player
                val update = argument as ConfigUpdate
                // The update is stored on the player before event 25 is queued, so handlers of
                // that event can read the new value.
                player.configUpdate = update
                player.eventQueue.post(25, ConfigListenerHolder(update))
            }
            27 -> {
                val holder = target as CallbackHolder
                val relay = holder.owner.player.playbackRelay
                // Both error branches take the relay's active event time and dispatch an
                // ErrorReporter with it; only the event id, the payload and the trailing code
                // differ.
                val eventTime = relay.activeEventTime()
                val error = argument as Exception
                relay.dispatch(eventTime, 1030, ErrorReporter(eventTime, error, 23))
            }
            28 -> {
                val holder = target as CallbackHolder
                val relay = holder.owner.player.playbackRelay
                val eventTime = relay.activeEventTime()
                val message = argument as String
                relay.dispatch(eventTime, 1019, ErrorReporter(eventTime, message, 28))
            }
            else -> {
                val tracker = (target as WakeLockHolder).tracker as ReferenceTracker
                val atomicBoolean = argument as AtomicBoolean
                // A release thread is started only while the flag is set; a cleared flag means
                // there is nothing to release.
                if (atomicBoolean.get()) {
                    val releaser = WakeLockReleaser(tracker, atomicBoolean, 0)
                    Thread(releaser, "ExoPlayer:WakeLockManager").start()
                }
            }
        }
    }
}
