package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.functions.Function0;

/**
 * The initializer of Breadcrumbs' tracker lazy (classId 2): the Crashlytics instance, looked up on
 * first use.
 */
public final class ProviderFactory implements Function0<Object> {
    public final int classId;

    public ProviderFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public Object invoke() {
        return FirebaseCrashlytics.getInstance();
    }
}
