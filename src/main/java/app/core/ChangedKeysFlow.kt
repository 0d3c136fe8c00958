/*
 * Routes each value to one of two modes chosen by the constructor, and both modes keep their
 * memory in the shared `latest` reference. In the launching mode, each new value cancels the
 * previous transform and waits for it to finish. Then it launches the transform in the scope and
 * stores the new Job. In the diffing mode, `latest` keeps the previous IntArray for comparison.
 */
package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Kind 0 cancels the job started for the previous value and launches the transform for the new
 * value; kind 1 emits the keys whose watched positions changed since the last value.
 */
class ChangedKeysFlow : FlowCollector<Any?> {
    private val kind: Int
    /**
     * Holds the last launched Job in kind 0 and the last IntArray in kind 1; null means no value
     * yet.
     */
    private val latest: Ref.ObjectRef<Any?>
    private val scopeOrKeys: Any
    /**
     * In kind 1, indices[i] is the position watched for keys[i], so both arrays are indexed in
     * step.
     */
    private val transformOrIndices: Any
    private val downstream: FlowCollector<Any?>

    constructor(
        latest: Ref.ObjectRef<Any?>,
        scope: CoroutineScope,
        transform: suspend FlowCollector<Any?>.(Any?) -> Unit,
        downstream: FlowCollector<Any?>,
    ) {
        this.kind = 0
        this.latest = latest
        this.scopeOrKeys = scope
        this.transformOrIndices = transform
        this.downstream = downstream
    }

    constructor(
        latest: Ref.ObjectRef<Any?>,
        downstream: FlowCollector<Set<String>>,
        keys: Array<String>,
        indices: IntArray,
    ) {
        this.kind = 1
        this.latest = latest
        this.downstream = downstream as FlowCollector<Any?>
        this.scopeOrKeys = keys
        this.transformOrIndices = indices
    }

    suspend fun emitChangedKeys(values: IntArray) {
        val keys = scopeOrKeys as Array<String>
        if (latest.element == null) {
            // First value: every key counts as changed.
            downstream.emit(keys.toSet())
        } else {
            val diff = ArrayList<String>()
            for ((i, key) in keys.withIndex()) {
                val previous = checkNotNull(latest.element) as IntArray
                val position = (transformOrIndices as IntArray)[i]
                // Example: with keys ["a","b"], indices [0,2], previous [1,5,3] and values
                // [1,9,4], position 0 is equal and position 2 differs, so {"b"} is emitted;
                // position 1 is not watched.
                if (previous[position] != values[position]) diff.add(key)
            }
            // If no watched position changed, nothing is emitted.
            if (diff.isNotEmpty()) {
                downstream.emit(diff.toSet())
            }
        }
        // The array is stored even when nothing was emitted, so the next value is compared with
        // this one.
        latest.element = values
    }

    override suspend fun emit(value: Any?) {
        if (this.kind == 0) {
            val previous = latest.element as Job?
            if (previous != null) {
                previous.cancel(ChildFlowCancelledException("Child of the scoped flow was cancelled"))
                // Joining means the previous transform has finished before the next one is
                // launched.
                previous.join()
            }
            val transform = transformOrIndices as suspend FlowCollector<Any?>.(Any?) -> Unit
            latest.element = (scopeOrKeys as CoroutineScope).launch { downstream.transform(value) }
        } else {
            emitChangedKeys(value as IntArray)
        }
    }
}
