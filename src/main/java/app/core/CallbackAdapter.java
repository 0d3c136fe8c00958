/*
 * Serves several unrelated callback roles through one class, using kind and target to tell them
 * apart. Each method casts target to the type its role needs: a coroutine continuation for task
 * completion, a token refresh holder for failure backoff, an EnumMap of consent sources for kind
 * 3, a timer component for session start, an event logger for error events, or a measurement
 * service for log routing. Calling a method on an adapter built for another role fails at that
 * cast. The consent role writes sources into the map and encodes them in toString.
 */
package app.core;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuation;

import java.util.EnumMap;
import java.util.List;

public final class CallbackAdapter implements OnCompleteListener, AnalyticsListener, OnFailureListener, zzv, ConsentListener {
    /**
     * Role tag; only kind 3 changes behaviour inside this class, in the one-argument constructor
     * and toString.
     */
    public final int kind;
    /**
     * Role-specific object, cast by each callback to the type it needs.
     */
    public Object target;

    public CallbackAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackAdapter(final int n) {
        this.kind = n;
        // Only kind 3 gets an empty consent map; any other kind leaves target null.
        if (n == 3) {
            this.target = new EnumMap<>(ConsentType.class);
        }
    }

    public CallbackAdapter(final EnumMap<ConsentType, ConsentSource> target) {
        this.kind = 3;
        // Entries are copied into a new map, so later changes to the caller's map do not reach
        // this adapter.
        final EnumMap<ConsentType, ConsentSource> copy = new EnumMap<>(ConsentType.class);
        this.target = copy;
        copy.putAll(target);
    }

    public static CallbackAdapter ofConsentString(final String s) {
        // A null, empty or multi-character string gives UNINITIALIZED; a single character is
        // parsed, so "x" and "xy" take different paths.
        final ConsentValue value = TextUtils.isEmpty(s) || s.length() > 1 ? ConsentValue.UNINITIALIZED : ConsentValueParser.fromChar(s.charAt(0));
        return new CallbackAdapter(value, 5);
    }

    @Override
    public void logEvent(final String s, final String s2, final Bundle bundle) {
        // Only an empty or null name is accepted; it is logged as an "_err" event with origin
        // "auto" at the current time, and any other name throws.
        final boolean empty = TextUtils.isEmpty(s);
        final EventLogger eventLogger = (EventLogger)this.target;
        if (!empty) {
            ((MeasurementHost)eventLogger.host).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((MeasurementHost)eventLogger.host).clock.getClass();
        eventLogger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public void onConnectionSuspended(final int n) {
        ((ConnectionHandler)this.target).onConnectionSuspended(n);
    }

    @Override
    public void onConnected(final Bundle bundle) {
        ((ConnectionHandler)this.target).onConnected();
    }

    /**
     * When the stored session has expired as of now, the foreground flag is set, and a session
     * starts at once only if the process currently has foreground importance.
     */
    public void checkForegroundSession() {
        final TimerComponent timerComponent = (TimerComponent)this.target;
        timerComponent.checkMainThread();
        final SessionPrefs sessionPrefs = timerComponent.sessionPrefs();
        final MeasurementHost host = (MeasurementHost)timerComponent.host;
        host.clock.getClass();
        if (sessionPrefs.isExpired(System.currentTimeMillis())) {
            timerComponent.sessionPrefs().foregroundFlag.set(true);
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is the foreground importance value of RunningAppProcessInfo.
            if (runningAppProcessInfo.importance == 100) {
                timerComponent.zzj().infoLog.log("Detected application was in foreground");
                host.clock.getClass();
                this.startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * If the session had expired by lastEvent, the flag is set and the session store reset;
     * lastEvent is stored either way, and a session starts whenever the flag is set, including
     * when it was already set by an earlier call.
     */
    public void onSessionCheck(final long lastEvent) {
        final TimerComponent timerComponent = (TimerComponent)this.target;
        timerComponent.checkMainThread();
        timerComponent.initHandler();
        if (timerComponent.sessionPrefs().isExpired(lastEvent)) {
            timerComponent.sessionPrefs().foregroundFlag.set(true);
            ((MeasurementHost)timerComponent.host).sessionStore().reset();
        }
        timerComponent.sessionPrefs().lastEvent.set(lastEvent);
        if (timerComponent.sessionPrefs().foregroundFlag.get()) {
            this.startSession(lastEvent);
        }
    }

    public void setConsentFromCode(final ConsentType consentType, final int n) {
        ConsentSource consentSource;
        // Codes map as -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION, and
        // any other code to UNSET.
        if (n != -30) {
            if (n != -20) {
                if (n != -10) {
                    if (n != 0) {
                        if (n != 30) {
                            consentSource = ConsentSource.UNSET;
                        }
                        else {
                            consentSource = ConsentSource.INITIALIZATION;
                        }
                    }
                    else {
                        consentSource = ConsentSource.API;
                    }
                }
                else {
                    consentSource = ConsentSource.MANIFEST;
                }
            }
            else {
                consentSource = ConsentSource.API;
            }
        }
        else {
            consentSource = ConsentSource.TCF;
        }
        ((EnumMap)this.target).put(consentType, consentSource);
    }

    public void setConsent(final ConsentType consentType, final ConsentSource consentSource) {
        ((EnumMap)this.target).put(consentType, consentSource);
    }

    public void startSession(final long n) {
        final TimerComponent timerComponent = (TimerComponent)this.target;
        timerComponent.checkMainThread();
        final MeasurementHost host = (MeasurementHost)timerComponent.host;
        // When the host is disabled nothing is recorded, not even lastEvent.
        if (!host.isEnabled()) {
            return;
        }
        timerComponent.sessionPrefs().lastEvent.set(n);
        host.clock.getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final Long elapsed = elapsedRealtime;
        timerComponent.zzj().infoLog.log("Session started, time", elapsed);
        // The session id is the start time in whole seconds, so n = 5,000,123 ms gives id 5000.
        final long n2 = n / 1000L;
        final Long sessionId = n2;
        timerComponent.eventHelper().setUserProperty(n, sessionId, "auto", "_sid");
        timerComponent.sessionPrefs().sessionIdStore.set(n2);
        // Clearing the flag stops onSessionCheck from starting another session until an expiry
        // sets it again.
        timerComponent.sessionPrefs().foregroundFlag.set(false);
        final Bundle bundle = new Bundle();
        bundle.putLong("_sid", n2);
        timerComponent.eventHelper().logEvent("auto", "_s", bundle, n);
        final String value = timerComponent.sessionPrefs().referrerStore.get();
        // The referrer event is logged only when a non-empty referrer has been stored.
        if (!TextUtils.isEmpty(value)) {
            final Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", value);
            timerComponent.eventHelper().logEvent("auto", "_ssr", bundle2, n);
        }
    }

    @Override
    public void onComplete(final Task task) {
        // The exception is checked first, so a failed task resumes with that failure; a cancelled
        // task cancels the continuation, and only a successful one resumes with its result.
        final Exception exception = task.getException();
        final CancellableContinuation continuation = (CancellableContinuation)this.target;
        if (exception != null) {
            continuation.resumeWith(CoroutineUtils.createFailure(exception));
            return;
        }
        if (task.isCanceled()) {
            continuation.cancel(null);
            return;
        }
        continuation.resumeWith(task.getResult());
    }

    @Override
    public void onFailure(final Exception ex) {
        // Other exception types are ignored, so no retry is scheduled for them.
        if (ex instanceof RefreshTokenException) {
            final TaggedLogger log = TokenRefreshScheduler.log;
            log.log("Failure to refresh token; scheduling refresh after failure");
            final TokenRefreshScheduler scheduler = (TokenRefreshScheduler)((TokenRefreshHolder)this.target).scheduler;
            final int n = (int)scheduler.delaySeconds;
            // Backoff doubles from 30 s up to 960 s and stays there: 30, 60, 120, 240, 480, 960,
            // 960; any other current value resets to 30.
            scheduler.delaySeconds = ((n == 30 || n == 60 || n == 120 || n == 240 || n == 480) ? (2L * scheduler.delaySeconds) : ((n == 960) ? 960L : 30L));
            // The absolute time of the next attempt is stored next to the delay so it can be
            // logged.
            scheduler.nextRefreshMillis = System.currentTimeMillis() + scheduler.delaySeconds * 1000L;
            log.log(CoreUtils.concatLongSuffix(scheduler.nextRefreshMillis, "Scheduling refresh for "));
            scheduler.handler.postDelayed(scheduler.runnable, scheduler.delaySeconds * 1000L);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 3: {
                // The encoding is "1" followed by one code per ConsentType in enum order, with
                // UNSET written for any type missing from the map.
                final StringBuilder sb = new StringBuilder("1");
                for (final ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource;
                    if ((consentSource = (ConsentSource)((EnumMap)this.target).get(consentType)) == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
            }
        }
    }

    @Override
    public void zza(final zzs level, final String s, final List list, final boolean first, final boolean second) {
        // Ordinals 0 and 3 pick fixed channels, 1 and 4 pick among three channels by the two flags
        // with first taking priority, and any other ordinal uses the event log.
        final int ordinal = level.ordinal();
        final LoggerProvider service = (MeasurementService)this.target;
        LogChannel logChannel;
        switch (ordinal) {
            case 0: {
                logChannel = service.zzj().mainLog;
                break;
            }
            case 1: {
                if (first) {
                    logChannel = service.zzj().debugMain;
                }
                else if (!second) {
                    logChannel = service.zzj().verboseMain;
                }
                else {
                    logChannel = service.zzj().debugFallback;
                }
                break;
            }
            case 4: {
                if (first) {
                    logChannel = service.zzj().debugPrimary;
                }
                else if (!second) {
                    logChannel = service.zzj().verbosePrimary;
                }
                else {
                    logChannel = service.zzj().debugSecondary;
                }
                break;
            }
            case 3: {
                logChannel = service.zzj().infoLog;
                break;
            }
            default: {
                logChannel = service.zzj().eventLog;
                break;
            }
        }
        // Lists of one to three items are passed as arguments; any other size, including zero,
        // logs the message alone.
        final int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logChannel.log(s);
                }
                else {
                    logChannel.log(s, list.get(0), list.get(1), list.get(2));
                }
            }
            else {
                logChannel.log(s, list.get(0), list.get(1));
            }
        }
        else {
            logChannel.log(s, list.get(0));
        }
    }
}
