/*
 * Holds calls that arrive before a CallPicker can route them, and starts them once a picker yields
 * a transport. newStream tries the current picker; it queues a PendingCall when there is no picker
 * or when this picker version has already failed to pick. updatePicker replaces the picker, bumps
 * pickerVersion and retries the queued calls. onStopped records a termination status once, after
 * which new calls fail at once; onStarted also fails the queued calls with REFUSED. Tasks are
 * queued on syncContext under lock and drained after the lock is released.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public final class RequestDispatcher implements ShutdownableTransport {
   public final LogId logger = LogId.allocate(RequestDispatcher.class, null);
   public final Executor callbackExecutor;
   public final SynchronizationContext syncContext;
   public final Object lock = new Object();
   public ResponseCallback transport;
   public CallPicker picker;
   /**
    * Incremented by each updatePicker so a newStream loop can tell whether the picker changed
    * while it was picking outside the lock.
    */
   public long pickerVersion;
   public CallStatus terminationStatus;
   /**
    * Insertion-ordered set of waiting calls; onStarted may swap it for an immutable empty list.
    */
   public Collection pendingCalls;
   /**
    * Three tasks that start builds with indices 0, 1 and 2. High is scheduled when the first call
    * is queued. Medium is scheduled when a picker update empties the set. Low is scheduled at
    * termination once nothing is pending, and the field is then nulled so it is not scheduled
    * twice.
    */
   public CallQueue queueHigh;
   public CallQueue queueMedium;
   public CallQueue queueLow;

   public RequestDispatcher(Executor callbackExecutor, SynchronizationContext syncContext) {
      this.callbackExecutor = callbackExecutor;
      this.syncContext = syncContext;
      this.pendingCalls = new LinkedHashSet<>();
   }

   @Override
   public final Runnable start(TransportListener listener) {
      // start must run before the other methods, because the queues and transport are set only
      // here. The listener must be a ResponseCallback or the cast fails.
      ResponseCallback callback = (ResponseCallback) listener;
      this.transport = callback;
      this.queueHigh = new CallQueue(callback, 0);
      this.queueMedium = new CallQueue(callback, 1);
      this.queueLow = new CallQueue(callback, 2);
      return null;
   }

   public final boolean hasPendingCalls() {
      synchronized (this.lock) {
         return !this.pendingCalls.isEmpty();
      }
   }

   @Override
   public final void onStopped(CallStatus status) {
      synchronized (this.lock) {
         // Only the first status counts; later calls return without scheduling anything.
         if (this.terminationStatus != null) {
            return;
         }
         this.terminationStatus = status;
         this.syncContext.executeLater(new IndexedTask(12, this, status));
         if (!this.hasPendingCalls()) {
            CallQueue queue = this.queueLow;
            if (queue != null) {
               this.syncContext.executeLater(queue);
               this.queueLow = null;
            }
         }
      }
      // Drains outside the lock so the scheduled tasks do not run while the lock is held.
      this.syncContext.drain();
   }

   @Override
   public final void onStarted(CallStatus status) {
      // Shuts down first. This sets the status unless it is already set, and may already hand off
      // queueLow when nothing is pending.
      this.onStopped(status);
      Collection calls;
      CallQueue queue;
      synchronized (this.lock) {
         calls = this.pendingCalls;
         queue = this.queueLow;
         this.queueLow = null;
         // Swapping in the empty list makes hasPendingCalls false from here on, so updatePicker
         // skips these calls.
         if (!calls.isEmpty()) {
            this.pendingCalls = Collections.EMPTY_LIST;
         }
      }
      // Queued calls are failed only if queueLow had not already been taken. Each gets a
      // FailingStream with the status and REFUSED, and its runnable runs on this thread.
      if (queue != null) {
         for (PendingCall call : (Collection<PendingCall>) calls) {
            StreamRunnable runnable = call.finishCreation(new FailingStream(status, RefusalReason.REFUSED, call.tracers));
            if (runnable != null) {
               runnable.run();
            }
         }
         this.syncContext.execute(queue);
      }
   }

   @Override
   public final CallStream newStream(CallMethod method, CallHeaders headers, CallSettings callOptions, CallTracer[] tracers) {
      try {
         CallArgs args = new CallArgs(method, headers, callOptions);
         CallPicker lastPicker = null;
         long version = -1L;
         // Under the lock: fail if terminated; queue if there is no picker, or if this picker
         // version already failed; otherwise record the version and pick outside the lock.
         // Example: the first pass records version 5 and the pick fails. If updatePicker has
         // bumped it to 6 meanwhile, the next pass picks again; if not, the call is queued.
         while (true) {
            CallPicker currentPicker;
            synchronized (this.lock) {
               CallStatus status = this.terminationStatus;
               if (status != null) {
                  return new FailingStream(status, RefusalReason.PROCESSED, tracers);
               }
               currentPicker = this.picker;
               if (currentPicker == null) {
                  return this.createStream(args, tracers);
               }
               if (lastPicker != null && version == this.pickerVersion) {
                  return this.createStream(args, tracers);
               }
               version = this.pickerVersion;
            }
            // A null transport from PickerUtil.getTransport means the picker cannot serve this
            // call yet, so the loop goes round again.
            CallTransport callTransport = PickerUtil.getTransport(currentPicker.pickSubchannel(args), Boolean.TRUE.equals(callOptions.waitForReady));
            if (callTransport != null) {
               return callTransport.newStream(args.method, args.headers, args.callOptions, tracers);
            }
            lastPicker = currentPicker;
         }
      } finally {
         // Runs on every exit, early returns included, so a task that createStream schedules runs
         // after the lock is released.
         this.syncContext.drain();
      }
   }

   public final void updatePicker(CallPicker picker) {
      ArrayList pending;
      synchronized (this.lock) {
         this.picker = picker;
         this.pickerVersion += 1L;
         // A null picker only bumps the version; queued calls wait for a non-null picker.
         if (picker == null || !this.hasPendingCalls()) {
            return;
         }
         // Copies the set so that picking and stream creation happen outside the lock.
         pending = new ArrayList<>(this.pendingCalls);
      }
      ArrayList handled = new ArrayList<>();
      int size = pending.size();
      int i = 0;
      while (i < size) {
         Object element = pending.get(i);
         i++;
         PendingCall partialCall = (PendingCall) element;
         PickOutcome pickResult = picker.pickSubchannel(partialCall.args);
         CallSettings options = partialCall.args.callOptions;
         CallTransport callTransport = PickerUtil.getTransport(pickResult, Boolean.TRUE.equals(options.waitForReady));
         if (callTransport != null) {
            Executor streamCallbackExecutor = this.callbackExecutor;
            // An executor set in the call's own options takes precedence over the dispatcher's
            // callbackExecutor.
            Executor optionsExecutor = options.executor;
            if (optionsExecutor != null) {
               streamCallbackExecutor = optionsExecutor;
            }
            CallContext context = partialCall.context;
            // The stream is created with the call's saved context attached, and the previous
            // context is restored in finally even if newStream throws.
            CallContext origContext = context.attach();
            CallStream realStream;
            try {
               CallArgs args = partialCall.args;
               realStream = callTransport.newStream(args.method, args.headers, args.callOptions, partialCall.tracers);
            } finally {
               context.detach(origContext);
            }
            StreamRunnable runnable = partialCall.finishCreation(realStream);
            if (runnable != null) {
               streamCallbackExecutor.execute(runnable);
            }
            handled.add(partialCall);
         }
      }
      synchronized (this.lock) {
         // onStarted may have emptied the set meanwhile; in that case there is nothing to remove
         // or schedule.
         if (!this.hasPendingCalls()) {
            return;
         }
         this.pendingCalls.removeAll(handled);
         if (this.pendingCalls.isEmpty()) {
            this.pendingCalls = new LinkedHashSet<>();
         }
         if (!this.hasPendingCalls()) {
            this.syncContext.executeLater(this.queueMedium);
            if (this.terminationStatus != null) {
               CallQueue queue = this.queueLow;
               if (queue != null) {
                  this.syncContext.executeLater(queue);
                  this.queueLow = null;
               }
            }
         }
      }
      this.syncContext.drain();
   }

   @Override
   public final LogId getLogger() {
      return this.logger;
   }

   /**
    * Called from newStream while lock is held, so the add and the size check see one consistent
    * set. queueHigh is scheduled only on the change from no waiting calls to one.
    */
   public final PendingCall createStream(CallArgs args, CallTracer[] tracers) {
      PendingCall pendingCall = new PendingCall(this, args, tracers);
      this.pendingCalls.add(pendingCall);
      int size;
      synchronized (this.lock) {
         size = this.pendingCalls.size();
      }
      if (size == 1) {
         this.syncContext.executeLater(this.queueHigh);
      }
      for (CallTracer tracer : tracers) {
         tracer.start();
      }
      return pendingCall;
   }
}
