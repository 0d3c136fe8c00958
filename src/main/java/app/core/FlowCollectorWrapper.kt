package app.core

import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import tv.dorrorio.app.data.db.entity.ProfileEntity

/**
 * Flow collector shared by several flow operators; [mode] selects the operator.
 */
class FlowCollectorWrapper : FlowCollector<Any?> {

    /**
     * delegate and extra change type with mode; each constructor fixes the mode that matches its
     * arguments.
     */
    val mode     : Int
    val delegate : Any?
    val extra    : Any?

    constructor(collector: FlowCollector<Any?>, extra: Any?, mode: Int) {
        this.mode = mode; delegate = collector; this.extra = extra
    }

    constructor(collector: FlowCollector<Any?>, action: suspend (Any?) -> Any?) {
        mode = 2; delegate = collector; extra = action
    }

    /**
     * Mode 6 has no branch of its own and is handled by the else branch.
     */
    constructor(started: BooleanRef, collector: FlowCollector<Any?>) {
        mode = 6; delegate = collector; extra = started
    }

    constructor(predicate: suspend (Any?) -> Boolean, result: Ref) {
        mode = 1; delegate = predicate; extra = result
    }

    override suspend fun emit(value: Any?) {
        when (mode) {

            // Forwards the value; a failure is recorded before it is rethrown
            0 -> {
                try {
                    (delegate as FlowCollector<Any?>).emit(value)
                } catch (throwable: Throwable) {
                    (extra as Ref).value = throwable
                    throw throwable
                }
            }

            // Keeps the first value matching the predicate and aborts the flow
            1 -> {
                val terminal = delegate as suspend (Any?) -> Boolean
                if (terminal(value)) {
                    (extra as Ref).value = value
                    throw AbortFlowException(this)
                }
            }

            // Runs the action, then forwards the value
            2 -> {
                (extra as suspend (Any?) -> Any?)(value)
                (delegate as FlowCollector<Any?>).emit(value)
            }

            // Emits the entries matching any received pattern, if there are any
            3 -> {
                val patterns = value as Set<String>
                val results = mutableSetOf<String>()
                // results is a set, so an entry matching several patterns is emitted once. An
                // empty pattern set emits nothing.
                for (searchAddress in extra as Array<String>) {
                    for (pattern in patterns) {
                        if (StringMatcher.matches(searchAddress, pattern)) {
                            results.add(searchAddress)
                        }
                    }
                }
                if (results.isNotEmpty()) {
                    (delegate as FlowCollector<Any?>).emit(results)
                }
            }

            // Maps stored profile entities through the repository
            4 -> {
                val list = (value as List<ProfileEntity>).map { entity ->
                    with(ProfileRepository) { entity.toProfile() }
                }
                (delegate as FlowCollector<Any?>).emit(list)
            }

            // Reads the selection from the preferences
            5 -> {
                val map = value as PreferenceMap
                // A missing key still emits a selection, built from null.
                val key    = ActiveProfileSelection(map[ComparisonUtils.selectionKey] as String?)
                (delegate as FlowCollector<Any?>).emit(key)
            }

            // Emits START once, on the first positive count
            else -> {
                val searchStatus = (value as Number).toInt()
                // Zero and negative counts are ignored. The started flag lives in the shared
                // signal, so later positive counts emit nothing more.
                if (searchStatus > 0) {
                    val signal = extra as BooleanRef
                    if (!signal.element) {
                        signal.element = true
                        (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
                    }
                }
            }
        }
    }
}
