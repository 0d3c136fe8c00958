// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics
// (firebase-crashlytics is not served here): nothing is sent; log lines and recorded exceptions
// are kept in memory (the last 200) and written to Logcat under "FirebaseCrashlytics"; custom keys
// are kept in a map.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final int MAX = 200;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public final Map<String, String> keys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (logs.size() == MAX) logs.remove(0);
        logs.add(message);
        Log.i("FirebaseCrashlytics", message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) return;
        if (exceptions.size() == MAX) exceptions.remove(0);
        exceptions.add(throwable);
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
