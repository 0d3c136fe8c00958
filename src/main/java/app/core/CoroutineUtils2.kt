/*
 * Gathers static helpers for four jobs: coroutine start-up and thread-context bookkeeping, Play
 * services Task adapters, recursive view styling, and column lookup on a gc0 statement, plus a few
 * instance members for translation and work enqueueing. updateThreadContext and
 * restoreThreadContext form a pair, and the value the first returns must be handed unchanged to
 * the second. startUndispatchedOrReturn and createCoroutineUnintercepted both choose a wrapper
 * continuation by whether the completion's context is EmptyCoroutineContext. columnIndexOrThrow
 * builds on columnIndexOf, which builds on findColumnIndex. The companion objects declared here
 * are shared singletons that those helpers compare against by identity.
 */
package app.core

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Switch
import androidx.annotation.ColorInt
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.suspendCancellableCoroutine
import app.core.B60
import app.core.C0
import app.core.D0
import app.core.DD
import app.core.Do0
import app.core.EO
import app.core.EU
import app.core.Ek
import app.core.Gw0
import app.core.Hl
import app.core.Kj0
import app.core.Lp
import app.core.MT
import app.core.NO
import app.core.NT
import app.core.Nw0
import app.core.OV
import app.core.Oq
import app.core.QO
import app.core.Rn0
import app.core.SZ
import app.core.TH
import app.core.TO
import app.core.TT
import app.core.UH
import app.core.VH
import app.core.WH
import app.core.WT
import app.core.Wz
import app.core.Xz
import app.core.Z3
import app.core.ZV
import app.core.Zq
import app.core.aG
import app.core.aR
import app.core.aa
import app.core.au
import app.core.ed0
import app.core.f90
import app.core.gc0
import app.core.h4
import app.core.hl
import app.core.ho0
import app.core.kh0
import app.core.l0
import app.core.lo0
import app.core.oi
import app.core.sk
import app.core.va
import app.core.vM
import app.core.x1
import app.core.z0

/**
 * The concrete instance members report the X translation and enqueue work; enqueue casts this to
 * Nw0, so it only works on subclasses that are also Nw0, and the remaining abstract members are
 * left to subclasses.
 */
abstract class CoroutineUtils2 : kh0 {

    companion object {
        /**
         * Executor passed to both continueWithTask calls in or, so both source tasks report
         * through the same executor.
         */
        @JvmField
        val INLINE_EXECUTOR = h4(2)

        @JvmField
        val NULL = x1("NULL", 3)

        @JvmField
        val UNINITIALIZED = x1("UNINITIALIZED", 3)

        @JvmField
        val DONE = x1("DONE", 3)

        /**
         * Identity sentinel returned by updateThreadContext when the context has no elements to
         * install; restoreThreadContext treats it as nothing to undo.
         */
        @JvmField
        val NO_THREAD_ELEMENTS = x1("NO_THREAD_ELEMENTS", 3)

        // Fold operations over the elements of a coroutine context.
        @JvmField
        val COUNT_ELEMENTS = Z3(15)

        /**
         * Fold used by restoreThreadContext to pull the single element out of a context whose
         * count was not an Int.
         */
        @JvmField
        val FIND_ELEMENT = Z3(16)

        /**
         * Fold used by updateThreadContext to fill an lo0 sized for the element count with each
         * element's previous state.
         */
        @JvmField
        val UPDATE_STATE = Z3(17)

        /**
         * Returns a task that both [this] and [rhs] complete through one shared continuation.
         */
        @JvmStatic
        fun <T> Task<T>.or(rhs: Task<T>): Task<T> {
            // The completion source is bound to this token, so cancelling the token source cancels
            // the returned task through the standard TaskCompletionSource behaviour.
            val cancellationTokenSource = CancellationTokenSource()
            val multiSourceTCS = TaskCompletionSource<T>(cancellationTokenSource.token)
            val hasUpdated = AtomicBoolean(false)
            // One Hl instance holds the completion source, the shared flag and the token source,
            // and the same instance is registered on both tasks, so both outcomes go through a
            // single shared state.
            val result = Hl(multiSourceTCS, hasUpdated, cancellationTokenSource, 0)
            val executor = INLINE_EXECUTOR
            this.continueWithTask(executor, result)
            rhs.continueWithTask(executor, result)
            return multiSourceTCS.task
        }

        @JvmStatic
        fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            // oldState must be the exact value updateThreadContext returned for this context.
            if (oldState === NO_THREAD_ELEMENTS) return
            // An lo0 comes from the multi-element path; each element gets back the state saved at
            // its index.
            if (oldState is lo0) {
                val elements = oldState.c
                // Restore in reverse order of the update.
                for (index in elements.size - 1 downTo 0) {
                    elements[index]!!.a(oldState.b[index])
                }
                return
            }
            // Single-element case: the element is found again by folding the context, then given
            // back the state it returned on update.
            val element = context.fold<Any?>(null, FIND_ELEMENT) as ho0
            element.a(oldState)
        }

        /**
         * These three tint helpers forward straight to the Drawable tint API with no version
         * check.
         */
        @JvmStatic
        fun setDrawableTint(drawable: Drawable, @ColorInt color: Int) {
            drawable.setTint(color)
        }

        @JvmStatic
        fun setDrawableTintList(drawable: Drawable, tint: ColorStateList?) {
            drawable.setTintList(tint)
        }

        @JvmStatic
        fun setDrawableTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
            drawable.setTintMode(mode)
        }

        /**
         * Runs block right away in the caller's frame and returns either COROUTINE_SUSPENDED or
         * the coroutine's final value, throwing when that value is a failure.
         */
        @JvmStatic
        fun startUndispatchedOrReturn(
            coroutine: ed0,
            alwaysRethrow: Boolean,
            receiver: ed0,
            block: Function2<Any?, Any?, Any?>,
        ): Any? {
            val result: Any? = try {
                // B60.q decides the path: when it is false the block is started through
                // startCoroutineUninterceptedOrReturn with a wrapper continuation, otherwise it is
                // invoked directly with the coroutine as continuation.
                if (!B60.q(block)) {
                    block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: Zq) {
                val cause = e.a
                coroutine.F(oi(cause, false))
                throw cause
            } catch (e: Throwable) {
                oi(e, false)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            // G hands the result to the coroutine; getting hl.c back means it cannot finish yet,
            // so the caller sees a suspension.
            val state = coroutine.G(result)
            if (state === hl.c) return COROUTINE_SUSPENDED
            coroutine.W()
            if (state is oi) {
                if (!alwaysRethrow) {
                    val cause = state.a
                    // A timeout raised by this very coroutine yields the block's own result.
                    if (cause is Do0 && cause.a === coroutine) {
                        if (result is oi) throw result.a
                        return result
                    }
                }
                throw state.a
            }
            // A non-failure state is unwrapped by hl.A before being returned.
            return hl.A(state)
        }

        /**
         * A null prefix, or one longer than bytes, gives false; an empty prefix gives true. For
         * bytes [1, 2, 3] and prefix [1, 2] both positions match, so the result is true.
         */
        @JvmStatic
        fun startsWith(bytes: ByteArray, prefix: ByteArray?): Boolean {
            if (prefix != null && bytes.size >= prefix.size) {
                for (i in prefix.indices) {
                    if (bytes[i] != prefix[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Folds from 0 with COUNT_ELEMENTS; updateThreadContext reads the result as 0, an Int
         * count, or otherwise an ho0 element.
         */
        @JvmStatic
        fun threadContextElements(context: CoroutineContext): Any =
            context.fold<Any?>(0, COUNT_ELEMENTS)!!

        @JvmStatic
        fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
            // A null argument makes the count get computed here from the context.
            val current = countOrElement ?: threadContextElements(context)
            if (current === 0) return NO_THREAD_ELEMENTS
            // Several elements: UPDATE_STATE fills an lo0 with each element's old state, which
            // restoreThreadContext later unwinds in reverse.
            if (current is Int) {
                return context.fold(lo0(current, context), UPDATE_STATE)
            }
            // One element: its b call installs the context and returns the old state that
            // restoreThreadContext passes back.
            return (current as ho0).b(context)
        }

        /** Starts [this] with a wrapper continuation that carries the completion's context. */
        @JvmStatic
        fun Function2<Any?, Any?, Any?>.startCoroutineUninterceptedOrReturn(
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Any? {
            val context = completion.context
            // Same wrapper choice as createCoroutineUnintercepted: VH for an empty context, WH
            // otherwise so the context travels with it.
            val continuation = if (context === EmptyCoroutineContext) VH(completion) else WH(completion, context)
            return invoke(receiver, continuation)
        }

        /** Styles [view] and all of its children: white text, [tint] on inputs and pill-shaped buttons. */
        @JvmStatic
        fun applyFocusStyle(density: Float, tint: ColorStateList, accentColor: Int, view: View) {
            // CompoundButton is excluded so radio buttons, checkboxes and switches skip the pill
            // background and reach their own branches.
            if (view is Button && view !is CompoundButton) {
                view.isAllCaps = false
                view.setTextColor(-1)
                view.typeface = Typeface.DEFAULT_BOLD
                // Sizes are in dp scaled by density; at density 2.0 the padding is 48 px by 20 px,
                // the corner radius 80 px and the stroke 4 px.
                val horizontal = (24 * density).toInt()
                val vertical = (10 * density).toInt()
                view.setPadding(horizontal, vertical, horizontal, vertical)
                val background = StateListDrawable()
                // The focused entry goes in first because StateListDrawable uses the first
                // matching state, and the empty state set added after it matches every state.
                val focusedState = intArrayOf(android.R.attr.state_focused)
                val focusedShape = GradientDrawable()
                val radius = 40 * density
                focusedShape.cornerRadius = radius
                focusedShape.setColor(accentColor)
                focusedShape.setStroke((2 * density).toInt(), -1)
                background.addState(focusedState, focusedShape)
                val defaultState = IntArray(0)
                val defaultShape = GradientDrawable()
                defaultShape.cornerRadius = radius
                defaultShape.setColor(ThemeColors.unfocusedColor())
                background.addState(defaultState, defaultShape)
                view.background = background
            } else if (view is EditText) {
                view.setTextColor(-1)
                view.setHintTextColor(-8947814)
                view.backgroundTintList = tint
            } else if (view is RadioButton) {
                view.buttonTintList = tint
                view.setTextColor(-1)
            } else if (view is CheckBox) {
                view.buttonTintList = tint
                view.setTextColor(-1)
            } else if (view is Switch) {
                // Only the thumb takes the focus tint; the track always uses the unfocused color.
                view.thumbTintList = tint
                view.trackTintList = ColorStateList.valueOf(ThemeColors.unfocusedColor())
            }
            // Recurses depth-first after styling the view itself, so a single call styles the
            // whole subtree.
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (index in 0 until childCount) {
                    val childAt = view.getChildAt(index)
                    applyFocusStyle(density, tint, accentColor, childAt)
                }
            }
        }

        @JvmStatic
        suspend fun <T> await(task: Task<T>): T {
            // A task that is already complete is read at once without suspending; its exception is
            // checked before cancellation, so a failed task throws its own exception.
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            // Otherwise the caller suspends until the task's complete listener, run on Oq.b, hands
            // the outcome to Rn0 along with the continuation.
            return suspendCancellableCoroutine<T> { continuation ->
                task.addOnCompleteListener(Oq.b, Rn0(continuation, 0))
            }
        }

        @JvmStatic
        suspend fun awaitAll(deferreds: ArrayList<Lp>): Any? {
            // An empty list returns an empty list without suspending; otherwise the jobs are
            // copied into an array and awaited through aa.
            if (deferreds.isEmpty()) {
                return emptyList<Any?>()
            }
            return aa(deferreds.toTypedArray()).a()
        }

        /** Suspends until [lifecycle] has reached the started state. */
        @JvmStatic
        suspend fun awaitStarted(lifecycle: QO) {
            // The state enum is compared by order, so any state at or after STARTED returns at
            // once.
            if (lifecycle.d >= EO.STARTED) {
                return
            }
            // The observer is kept outside the block so the finally step can remove it after a
            // resume, a cancellation or a failure.
            var observer: NO? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startObserver = TO(continuation)
                    observer = startObserver
                    lifecycle.a(startObserver)
                }
            } finally {
                observer?.let { lifecycle.f(it) }
            }
        }

        /**
         * Only the first count slots are checked, and the message names the first null index; a
         * count larger than the array fails with an index error.
         */
        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /** Finds a column by plain name, by quoted name and, on API 25 and below, by a qualified name. */
        @JvmStatic
        fun gc0.columnIndexOf(name: String): Int {
            // Tries an exact name, then the name in backticks, then on API 25 and lower a suffix
            // scan; -1 means no match.
            val index = findColumnIndex(name)
            if (index >= 0) {
                return index
            }
            val quotedIndex = findColumnIndex("`$name`")
            if (quotedIndex >= 0) {
                return quotedIndex
            }
            if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                val count = i()
                val suffix = ".$name"
                val quotedSuffix = B60.k('`', ".", name)
                for (column in 0 until count) {
                    val columnName = P(column)
                    // The length check leaves room for the dot and at least one character before
                    // it: for name id, a column t.id has length 4, which meets 2 + 2 and ends with
                    // .id, so it matches; the comparison is case-sensitive.
                    if (columnName.length >= name.length + 2 &&
                        (columnName.endsWith(suffix, false) ||
                            columnName[0] == '`' && columnName.endsWith(quotedSuffix, false))
                    ) {
                        return column
                    }
                }
            }
            return -1
        }

        @JvmStatic
        fun gc0.findColumnIndex(name: String): Int {
            val count = i()
            for (column in 0 until count) {
                if (name == P(column)) {
                    return column
                }
            }
            return -1
        }

        @JvmStatic
        fun asLongArray(serializable: Serializable?): LongArray? {
            // An IntArray is widened element by element into a new LongArray, a LongArray is
            // returned as the same instance, and anything else, null included, gives null.
            if (serializable is IntArray) {
                val result = LongArray(serializable.size)
                for (i in serializable.indices) {
                    result[i] = serializable[i].toLong()
                }
                return result
            }
            if (serializable is LongArray) {
                return serializable
            }
            return null
        }

        @JvmStatic
        fun createCoroutineUnintercepted(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: Function2<Any?, Any?, Any?>,
        ): Continuation<Any?> {
            // A va block builds its own continuation; other blocks get TH or UH depending on
            // whether the completion's context is empty.
            if (block is va) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                return TH(completion, receiver, block)
            }
            return UH(completion, context, block, receiver)
        }

        /**
         * Returns 2 if an H.264 decoder has a performance point covering the reference point,
         * 1 if decoders list performance points but none covers it, and 0 otherwise.
         */
        @JvmStatic
        fun performancePointSupport(secure: Boolean): Int {
            try {
                val formatBuilder = Wz()
                // Builds a format whose sample MIME type is video/avc, then looks up decoders for
                // it and for any alternative MIME type WT.c reports.
                formatBuilder.n = ZV.p("video/avc")
                val format = Xz(formatBuilder)
                val mimeType = format.o
                if (mimeType != null) {
                    val decoders = WT.e(mimeType, secure, false)
                    val alternativeMimeType = WT.c(format)
                    val alternativeDecoders =
                        if (alternativeMimeType == null) f90.e else WT.e(alternativeMimeType, secure, false)
                    val listBuilder = aG.o()
                    listBuilder.d(decoders)
                    listBuilder.d(alternativeDecoders)
                    val allDecoders = listBuilder.g()
                    // The first decoder that lists any performance points decides the answer;
                    // decoders after it are never checked.
                    for (i in 0 until allDecoders.d) {
                        val codecInfo = (allDecoders.get(i) as MT).d
                        if (codecInfo != null) {
                            val videoCapabilities = codecInfo.videoCapabilities
                            if (videoCapabilities != null) {
                                val supportedPerformancePoints = videoCapabilities.supportedPerformancePoints
                                if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                    NT.l()
                                    val point = NT.c()
                                    for (j in 0 until supportedPerformancePoints.size) {
                                        if (supportedPerformancePoints[j].covers(point)) {
                                            return 2
                                        }
                                    }
                                    return 1
                                }
                            }
                        }
                    }
                }
            } catch (e: TT) {
                // Decoders could not be queried; report no support.
            }
            return 0
        }

        /**
         * When no column matches, the error lists every column: for name age and columns id and
         * name the message ends with Available columns: [id, name].
         */
        @JvmStatic
        fun columnIndexOrThrow(stmt: gc0, name: String): Int {
            val index = stmt.columnIndexOf(name)
            if (index >= 0) {
                return index
            }
            val count = stmt.i()
            val columns = ArrayList<String>(count)
            for (column in 0 until count) {
                columns.add(stmt.P(column))
            }
            val available = columns.joinToString()
            throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$available]")
        }

        @JvmStatic
        fun handleCoroutineException(exception: Throwable, context: CoroutineContext) {
            var cause = exception
            if (cause is Zq) {
                cause = cause.a
            }
            try {
                // A handler found under DD.c in the context takes the exception; without one, EU.L
                // is used.
                val handler = context.get(DD.c) as Ek?
                if (handler != null) {
                    handler.r(cause)
                    return
                }
            } catch (t: Throwable) {
                // When the handler throws a new throwable, the original is attached as suppressed;
                // the identity check matters because a throwable cannot suppress itself.
                if (cause !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    wrapped.addSuppressed(cause)
                    cause = wrapped
                }
                EU.L(cause, context)
                return
            }
            EU.L(cause, context)
        }

        /**
         * Returns the intercepted continuation when one is available, otherwise this continuation.
         */
        @JvmStatic
        fun Continuation<Any?>.intercepted(): Continuation<Any?> =
            (this as? sk)?.intercepted() ?: this

        @JvmStatic
        suspend fun joinAll(jobs: List<vM>) {
            jobs.forEach { it.join() }
        }

        /**
         * Same as joinAll for a vararg array.
         */
        @JvmStatic
        suspend fun joinAllOf(vararg jobs: vM) {
            jobs.forEach { it.join() }
        }
    }

    /**
     * Reports translationX so that it matches the TRANSLATION_X property returned by p.
     */
    override fun m(view: View): Float = view.translationX

    override fun p(): Property<View, Float> = View.TRANSLATION_X

    open fun enqueue(request: SZ) {
        val requests = Collections.singletonList(request)
        // The cast fails on any subclass that is not also an Nw0.
        val workManager = this as Nw0
        if (requests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        val continuation = Gw0(workManager, requests)
        // When the continuation's m flag is false, an au runnable is handed to workManager.l to
        // run; otherwise only a message listing the ids in continuation.k is logged.
        if (!continuation.m) {
            val runnable = au(continuation)
            workManager.l.l(runnable)
        } else {
            val logger = aR.e()
            val message = "Already enqueued work ids (" + TextUtils.join(", ", continuation.k) + ")"
            logger.h(Gw0.n, message, arrayOf<Throwable>())
        }
    }

    abstract fun A()

    abstract fun B(p0: C0, p1: C0)

    abstract fun C(p0: C0, p1: Thread)

    abstract fun e(p0: D0, p1: z0, p2: z0): Boolean

    abstract fun f(p0: D0, p1: Any?, p2: Any?): Boolean

    abstract fun g(p0: D0, p1: C0, p2: C0): Boolean

    abstract fun x(p0: Kj0, p1: OV)

    abstract fun y(p0: OV)

    abstract fun z(p0: l0)
}
