/*
 * Sample stream for one track group of a ControllerWrapper, reading from the sample queue that
 * reserveTrack assigns. sampleIndex encodes the binding: -1 before reserveTrack, -2 when the group
 * could not be bound, -3 for an optional group with no queue, and 0 or more for a queue index.
 * isReady, skipData and readData read only from a bound queue and do nothing while the parent has
 * a pending reset. maybeThrowError reports a binding failure or the load errors of the parent and
 * the queue.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.FormatHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class TrackSampleStream implements SampleStream {
    public final ControllerWrapper parent;
    public final int groupIndex;
    public int sampleIndex;

    public TrackSampleStream(ControllerWrapper controllerWrapper, int i) {
        this.parent = controllerWrapper;
        this.groupIndex = i;
        this.sampleIndex = -1;
    }

    @Override
    public final void maybeThrowError() {
        // -2 throws with the MIME type of the group's first format, and -3 never throws. -1
        // reports only the parent's load error, while a bound index also checks its own queue.
        int i = this.sampleIndex;
        ControllerWrapper controllerWrapper = this.parent;
        if (i == -2) {
            controllerWrapper.assertPrepared();
            throw new TrackBindingException(CoreUtils.concat3Builder("Unable to bind a sample queue to TrackGroup with MIME type ", controllerWrapper.trackGroups.get(this.groupIndex).formats[0].sampleMimeType, "."));
        }
        if (i == -1) {
            controllerWrapper.maybeThrowLoadError();
        } else if (i != -3) {
            controllerWrapper.maybeThrowLoadError();
            controllerWrapper.sampleQueues[i].maybeThrowError();
        }
    }

    @Override
    public final boolean isReady() {
        // A -3 stream always reports ready, because readData can answer it without a queue. An
        // unbound or resetting stream is not ready.
        if (this.sampleIndex != -3) {
            if (isTrackBound()) {
                int i = this.sampleIndex;
                ControllerWrapper controllerWrapper = this.parent;
                if (!controllerWrapper.isPendingReset()) {
                    if (controllerWrapper.sampleQueues[i].isReady(controllerWrapper.loadingFinished)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final void reserveTrack() {
        // Reserving requires sampleIndex to still be -1, and checkState is given that condition
        // before any parent state is touched.
        LifecycleScopes.checkState(this.sampleIndex == -1);
        ControllerWrapper controllerWrapper = this.parent;
        controllerWrapper.assertPrepared();
        controllerWrapper.trackGroupToSampleQueueIndex.getClass();
        int i = controllerWrapper.trackGroupToSampleQueueIndex[this.groupIndex];
        if (i == -1) {
            if (controllerWrapper.optionalTrackGroups.contains(controllerWrapper.trackGroups.get(this.groupIndex))) {
                i = -3;
            } else {
                i = -2;
            }
        } else {
            // The enabled flag lets only the first stream claim a queue; a second stream for the
            // same queue gets -2.
            boolean[] zArr = controllerWrapper.sampleQueuesEnabledStates;
            if (!zArr[i]) {
                zArr[i] = true;
            } else {
                i = -2;
            }
        }
        this.sampleIndex = i;
    }

    public final boolean isTrackBound() {
        int i = this.sampleIndex;
        return (i == -1 || i == -3 || i == -2) ? false : true;
    }

    @Override
    public final int skipData(long z4) {
        if (isTrackBound()) {
            int i = this.sampleIndex;
            ControllerWrapper controllerWrapper = this.parent;
            if (!controllerWrapper.isPendingReset()) {
                TrackSampleQueue sampleQueue = controllerWrapper.sampleQueues[i];
                int x4 = sampleQueue.getSkipCount(z4, controllerWrapper.loadingFinished);
                ArrayList arrayList = controllerWrapper.mediaChunks;
                Object obj = null;
                if (arrayList != null) {
                    if (!arrayList.isEmpty()) {
                        obj = arrayList.get(arrayList.size() - 1);
                    }
                } else {
                    Iterator iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        do {
                            obj = iterator.next();
                        } while (iterator.hasNext());
                    }
                }
                ItemRequest itemRequest = (ItemRequest) obj;
                // While the newest chunk is unpublished, skipping stops at its first sample. For
                // example, with 10 skippable samples, read index 5 and first sample index 8, only
                // 3 are skipped.
                if (itemRequest != null && !itemRequest.isPublished()) {
                    int readIndex = sampleQueue.getReadIndex();
                    x4 = Math.min(x4, itemRequest.getFirstSampleIndex(i) - readIndex);
                }
                sampleQueue.skip(x4);
                return x4;
            }
        }
        // Unbound, -3 and pending-reset streams skip nothing.
        return 0;
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int i) {
        // An optional group without a queue answers every read with flag 4 on the buffer and
        // result -4, without touching the parent.
        if (this.sampleIndex == -3) {
            decoderInputBuffer.setFlags(4);
            return -4;
        }
        if (isTrackBound()) {
            int i2 = this.sampleIndex;
            ControllerWrapper controllerWrapper = this.parent;
            if (!controllerWrapper.isPendingReset()) {
                ArrayList arrayList = controllerWrapper.mediaChunks;
                if (!arrayList.isEmpty()) {
                    // drop leading chunks whose samples are not held by any enabled queue
                    int i3 = 0;
                    outer:
                    while (true) {
                        // The last chunk is never dropped. For chunks A, B and C where an enabled
                        // queue's peekSourceId equals B's uid, i3 stops at 1 and only A is
                        // removed.
                        if (i3 >= arrayList.size() - 1) {
                            break;
                        }
                        ItemRequest itemRequest = (ItemRequest) arrayList.get(i3);
                        int i4 = itemRequest.uid;
                        int length = controllerWrapper.sampleQueues.length;
                        int i5 = 0;
                        while (true) {
                            if (i5 >= length) {
                                i3++;
                                break;
                            }
                            if (controllerWrapper.sampleQueuesEnabledStates[i5] && controllerWrapper.sampleQueues[i5].peekSourceId() == i4) {
                                break outer;
                            }
                            i5++;
                        }
                    }
                    Constants.removeRange(arrayList, 0, i3);
                    ItemRequest itemRequest2 = (ItemRequest) arrayList.get(0);
                    Format format = itemRequest2.trackFormat;
                    // The format-change event fires only when the front chunk's format differs
                    // from the last one sent downstream. That format is then recorded.
                    if (!format.equals(controllerWrapper.downstreamTrackFormat)) {
                        controllerWrapper.eventDispatcher.downstreamFormatChanged(controllerWrapper.trackType, format, itemRequest2.selectionReason, itemRequest2.selectionData, itemRequest2.startTimeUs);
                    }
                    controllerWrapper.downstreamTrackFormat = format;
                }
                // Samples are read only when there are no chunks or the front chunk is published;
                // otherwise the method falls through to return -3.
                if (arrayList.isEmpty() || ((ItemRequest) arrayList.get(0)).isPublished()) {
                    int F = controllerWrapper.sampleQueues[i2].read(formatHolder, decoderInputBuffer, i, controllerWrapper.loadingFinished);
                    if (F == -5) {
                        Format format2 = (Format) formatHolder.format;
                        format2.getClass();
                        // On a -5 result from the primary queue, the format is merged with the
                        // track format of the chunk whose uid matches chunkUidFor of the queue's
                        // peekSourceId. When no chunk matches, primaryFormat is used.
                        if (i2 == controllerWrapper.primarySampleQueueIndex) {
                            int z4 = CloseUtil.chunkUidFor(controllerWrapper.sampleQueues[i2].peekSourceId());
                            int i6 = 0;
                            while (i6 < arrayList.size() && ((ItemRequest) arrayList.get(i6)).uid != z4) {
                                i6++;
                            }
                            Format format3;
                            if (i6 < arrayList.size()) {
                                format3 = ((ItemRequest) arrayList.get(i6)).trackFormat;
                            } else {
                                format3 = controllerWrapper.primaryFormat;
                                format3.getClass();
                            }
                            format2 = format2.withManifestFormatInfo(format3);
                        }
                        formatHolder.format = format2;
                    }
                    return F;
                }
            }
        }
        // -3 is also the result for unbound and pending-reset streams.
        return -3;
    }
}
