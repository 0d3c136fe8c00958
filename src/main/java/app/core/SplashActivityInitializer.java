/*
 * Each instance resolves one dependency for SplashActivity the first time its lazy is read. invoke
 * maps classId to a class and asks the activity's Koin container for it, with no qualifier and no
 * parameters. The unchecked cast trusts the caller to pair classId with the field's type.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import tv.dorrorio.app.SplashActivity;

/**
 * The initializers of SplashActivity's lazies (Koin's by inject()): classId picks the type resolved
 * from the container the first time the field's value is read.
 */
public final class SplashActivityInitializer<T> implements Function0<T> {
    public final SplashActivity activity;
    /**
     * Values 0–6 pick the types below in order; any other value resolves ParentalControl.
     */
    public final int classId;

    public SplashActivityInitializer(SplashActivity activity, int classId) {
        this.activity = activity;
        this.classId = classId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T invoke() {
        Class<?> type;
        switch (classId) {
            case 0:
                type = AppPreferences.class;
                break;
            case 1:
                type = DatabaseProvider.class;
                break;
            case 2:
                type = SyncServices.class;
                break;
            case 3:
                type = AuthRepository.class;
                break;
            case 4:
                type = CloudSyncManager.class;
                break;
            case 5:
                type = SyncManager.class;
                break;
            case 6:
                type = ProfileRepository.class;
                break;
            // Every id outside 0–6 lands here, so a mistyped id still resolves a ParentalControl
            // rather than failing.
            default:
                type = ParentalControl.class;
                break;
        }
        // Reflection turns the Java class into the KClass that Koin's get expects.
        return (T) ComponentCallbackExtKt.getKoin(activity).get(Reflection.getOrCreateKotlinClass(type), null, null);
    }
}
