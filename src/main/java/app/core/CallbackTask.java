/*
 * Runs one of four deferred jobs chosen by type, reading its inputs from five untyped fields whose
 * meaning changes per job. Type 0 tears down a finished call, type 1 moves work to the foreground,
 * type 2 fetches conditional properties into a shared AtomicReference and wakes a waiting thread,
 * and any other type fetches them and hands the list to a receiver. The fields must be packed in
 * the order each case casts them, or run fails with a ClassCastException.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.zzdo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackTask implements Runnable {
   public final int type;
   public final Object target;
   public final Object lock;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Field roles by type: 0 is call, stream collection, stream to keep, two futures; 1 is updater,
    * result, work UUID, foreground spec, context; 2 is client, AtomicReference, two strings, app
    * info; others are client, origin string, name, app info, receiver.
    */
   public CallbackTask(Object target, Object lock, Object first, Object second, Object third, int type) {
      this.type = type;
      this.target = target;
      this.lock = lock;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   private final void fetchConditionalProperties() {
      // The AtomicReference is both monitor and result slot; the finally block's notify wakes a
      // thread waiting on it, and each failure path stores an empty list so a woken thread reads a
      // list rather than nothing.
      synchronized ((AtomicReference) this.lock) {
         try {
            MeasurementServiceClient client = (MeasurementServiceClient) this.target;
            MeasurementService service = client.service;
            if (service != null) {
               if (TextUtils.isEmpty(null)) {
                  AppInfo appInfo = (AppInfo) this.third;
                  ((AtomicReference) this.lock).set(service.getConditionalProperties((String) this.first, (String) this.second, appInfo));
               } else {
                  ((AtomicReference) this.lock).set(service.getConditionalPropertiesForApp(null, (String) this.first, (String) this.second));
               }

               ((MeasurementServiceClient) this.target).onServiceCallDone();
               return;
            }

            client.getLogger().error.logTriple("(legacy) Failed to get conditional properties; not connected to service", null, (String) this.first, (String) this.second);
            ((AtomicReference) this.lock).set(Collections.emptyList());
         } catch (RemoteException e) {
            ((MeasurementServiceClient) this.target).getLogger().error.logTriple("(legacy) Failed to get conditional properties; remote exception", null, (String) this.first, e);
            ((AtomicReference) this.lock).set(Collections.emptyList());
         } finally {
            ((AtomicReference) this.lock).notify();
         }
      }
   }

   @Override
   public final void run() {
      switch (this.type) {
         case 0:
            // Every stream except the one in first is closed with CANCELLED; the kept stream is
            // left to finish on its own.
            for (PendingCallStream stream : (Collection<PendingCallStream>) this.lock) {
               if (stream != (PendingCallStream) this.first) {
                  stream.listener.onClose(ActiveCall.CANCELLED);
               }
            }

            Future future = (Future) this.second;
            if (future != null) {
               // Passing false lets an already running task complete rather than interrupting it.
               future.cancel(false);
            }

            future = (Future) this.third;
            if (future != null) {
               future.cancel(false);
            }

            ActiveCall call = (ActiveCall) this.target;
            ScopeRegistry registry = ((CallManager) call.connection.owner).registry;
            IdleTask idleTask;
            // The idle task is picked up under the registry lock but scheduled after releasing it;
            // when the last call leaves, the active set is replaced with a new empty HashSet.
            synchronized (registry.lock) {
               ((HashSet) registry.activeCalls).remove(call);
               if (((HashSet) registry.activeCalls).isEmpty()) {
                  idleTask = (IdleTask) registry.idleTask;
                  registry.activeCalls = new HashSet();
               } else {
                  idleTask = null;
               }
            }

            if (idleTask != null) {
               CallManager manager = (CallManager) registry.manager;
               manager.scheduler.schedule(idleTask);
            }

            return;
         case 1:
            try {
               // If the result was already cancelled, the foreground work is skipped but the
               // result still completes with null.
               if (!(((SettableResult) this.lock).value instanceof CancelledState)) {
                  String id = ((UUID) this.first).toString();
                  int state = ((WorkStateDao) ((ForegroundUpdater) this.target).stateDao).getState(id);
                  // State 0 or a finished state means the work has already ended, so the request
                  // is rejected; the throw lands in the catch below and fails the result instead
                  // of escaping run.
                  if (state == 0 || WorkStates.isFinished(state)) {
                     throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                  }

                  ((ForegroundUpdater) this.target).processor.startForeground(id, (ForegroundSpec) this.second);
                  Intent intent = ForegroundIntents.createStartIntent((Context) this.third, id, (ForegroundSpec) this.second);
                  ((Context) this.third).startService(intent);
               }

               ((SettableResult) this.lock).set(null);
               return;
            } catch (Throwable e) {
               ((SettableResult) this.lock).setException(e);
               return;
            }
         case 2:
            this.fetchConditionalProperties();
            return;
         default:
            AppInfo appInfo = (AppInfo) this.second;
            String name = (String) this.first;
            String origin = (String) this.lock;
            zzdo receiver = (zzdo) this.third;
            MeasurementServiceClient client = (MeasurementServiceClient) this.target;
            // Starts empty so the finally block delivers an empty list when the service is missing
            // or the call throws.
            ArrayList list = new ArrayList();

            try {
               MeasurementService service = client.service;
               if (service != null) {
                  list = PropertyLists.convert(service.getConditionalProperties(origin, name, appInfo));
                  client.onServiceCallDone();
                  return;
               }

               client.getLogger().error.logPair("Failed to get conditional properties; not connected to service", origin, name);
            } catch (RemoteException e) {
               client.getLogger().error.logTriple("Failed to get conditional properties; remote exception", origin, name, e);
               return;
            } finally {
               // Runs on every exit, including both returns above, so the receiver gets one list
               // per run.
               client.getCallbackHelper().deliverList(receiver, list);
            }
      }
   }
}
