/*
 * Routes lifecycle events to one of three targets, chosen by the constructor that built the object
 * and recorded in mode. Mode 0 calls the matching stage method on a LifecycleStageObserver and
 * then passes the event on to an optional next TaskCallback. Mode 1 waits for ON_START,
 * unregisters itself from an ObservableLifecycle and asks a ChangeTracker to dispatch. Mode 2 runs
 * the callback lists that a cached ClassInfo holds for the event and for ON_ANY. The observer and
 * delegate fields hold a different type in each mode, so each branch casts them back to what its
 * constructor stored.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LifecycleEventAdapter implements TaskCallback {
    /**
     * Set once by the constructors to 0, 1 or 2, and read only by the switch in onResult.
     */
    public final int mode;
    public final Object observer;
    public final Object delegate;

    @Override
    public final void onResult(LifecycleSource source, Lifecycle.Event event) {
        switch (mode) {
            case 0: {
                // Ordinals 0 to 5 follow the declaration order of Lifecycle.Event: create, start,
                // resume, pause, stop, destroy. Ordinal 6 is ON_ANY, which is refused as a real
                // event.
                switch (event.ordinal()) {
                    case 0:
                        ((LifecycleStageObserver) observer).onCreate(source);
                        break;
                    case 1:
                        ((LifecycleStageObserver) observer).onStart(source);
                        break;
                    case 2:
                        ((LifecycleStageObserver) observer).onResume(source);
                        break;
                    case 3:
                        ((LifecycleStageObserver) observer).onPause(source);
                        break;
                    case 4:
                        ((LifecycleStageObserver) observer).onStop(source);
                        break;
                    case 5:
                        ((LifecycleStageObserver) observer).onDestroy(source);
                        break;
                    case 6:
                        throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                    default:
                        throw new AbortSignal(0);
                }
                // The chained callback runs only after the stage method has returned. A null
                // delegate ends the chain.
                TaskCallback next = (TaskCallback) delegate;
                if (next != null) {
                    next.onResult(source, event);
                    return;
                }
                return;
            }
            case 1:
                // Only ON_START matters: the adapter removes itself from the lifecycle, then the
                // tracker dispatches. Other events are ignored.
                if (event == Lifecycle.Event.ON_START) {
                    ((ObservableLifecycle) observer).removeObserver(this);
                    ((ChangeTracker) delegate).dispatch();
                    return;
                }
                return;
            default:
                // Callbacks registered for this exact event run first, then those registered for
                // ON_ANY. Both lists receive the real event, not ON_ANY.
                HashMap callbacksByEvent = ((ClassInfo) delegate).callbacksByEvent;
                List list = (List) callbacksByEvent.get(event);
                AnnotatedObserver annotatedObserver = (AnnotatedObserver) observer;
                ClassInfo.invokeCallbacks(list, source, event, annotatedObserver);
                ClassInfo.invokeCallbacks((List) callbacksByEvent.get(Lifecycle.Event.ON_ANY), source, event, annotatedObserver);
                return;
        }
    }

    /**
     * Stage-observer mode. The observer is null-checked, but next may be null.
     */
    public LifecycleEventAdapter(LifecycleStageObserver lifecycleObserver, TaskCallback next) {
        this.mode = 0;
        Intrinsics.checkNotNullParameter((Object) lifecycleObserver, "defaultLifecycleObserver");
        this.observer = lifecycleObserver;
        this.delegate = next;
    }

    /**
     * One-shot ON_START mode. The lifecycle is kept so the adapter can remove itself from it.
     */
    public LifecycleEventAdapter(ObservableLifecycle lifecycle, ChangeTracker tracker) {
        this.mode = 1;
        this.observer = lifecycle;
        this.delegate = tracker;
    }

    public LifecycleEventAdapter(AnnotatedObserver annotatedObserver) {
        this.mode = 2;
        this.observer = annotatedObserver;
        ClassInfoCache cache = ClassInfoCache.INSTANCE;
        Class<?> cls = annotatedObserver.getClass();
        // Reuses the ClassInfo already cached for the observer's runtime class and calls
        // createInfo only on a cache miss.
        ClassInfo cached = (ClassInfo) cache.callbacksByClass.get(cls);
        ClassInfo info = cached == null ? cache.createInfo(cls, null) : cached;
        this.delegate = info;
    }
}
