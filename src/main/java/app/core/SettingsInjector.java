/*
 * Resolves the dependency for one lazy slot of the settings panel. The constructor fixes the
 * fragment and a slot index, and each invoke looks the index up in a switch. Most indexes fetch a
 * bean from the global Koin container, while a few build an object from the fragment's context or
 * return its activity.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.JvmClassMappingKt;
import okhttp3.OkHttpClient;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

/**
 * What the settings panel's lazy holders yield (Koin's inject): index picks the dependency. The
 * display preferences and the OpenSubtitles account are not Koin beans, so they are built here.
 */
public final class SettingsInjector implements Initializer {
    public final SettingsFragment fragment;
    public final int index;

    public SettingsInjector(SettingsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    /**
     * Fetches the registered instance of the given type from the started global Koin container,
     * with no qualifier and no parameters. GlobalContext.get throws if Koin has not been started.
     */
    private static Object koin(Class type) {
        Koin koin = GlobalContext.INSTANCE.get();
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
            case 15: {
                // The object is built on the application context, so it does not reference the
                // fragment's activity. requireContext throws if the fragment is not attached.
                Context context = fragment.requireContext().getApplicationContext();
                return new OpenSubtitles(context, (OkHttpClient) koin(OkHttpClient.class));
            }
            case 1:
                return koin(TmdbClient.class);
            case 2:
            case 9:
            case 19:
                return koin(TrackerSyncManager.class);
            case 3:
                // The owner of the shared view model: the hosting activity.
                return fragment.requireActivity();
            case 4:
                return koin(SportsRepository.class);
            case 5:
                return koin(SyncServices.class);
            case 6:
            case 11:
                return new NotificationHelper(fragment.requireContext());
            case 7:
                return koin(RemoteButtonStore.class);
            case 8:
                return koin(CloudKeyStore.class);
            case 10:
                return koin(SyncSectionStore.class);
            case 12:
                return koin(AuthRepository.class);
            case 13:
                return koin(CloudSyncManager.class);
            case 14:
                return koin(Navigator.class);
            case 16:
                return koin(ProfileRepository.class);
            case 17:
                return koin(WeatherRepository.class);
            case 18:
                return koin(ParentalControl.class);
            case 20:
                return koin(SettingsSyncer.class);
            // Every index from 0 to 20 has a case, so any other index ends up here and throws
            // instead of yielding null.
            default:
                throw new IllegalStateException("SettingsInjector index " + index);
        }
    }
}
