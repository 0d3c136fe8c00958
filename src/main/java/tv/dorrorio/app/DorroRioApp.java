package tv.dorrorio.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;

import app.core.AccentPalette;
import app.core.AppImageLoaderFactory;
import app.core.AppLog;
import app.core.AppStartupTask;
import app.core.Breadcrumbs;
import app.core.Builders;
import app.core.CoroutineUtils;
import app.core.ErrorLog;
import app.core.KoinInitAction;
import app.core.Logger2;
import app.core.SectionFilter;
import coil.Coil;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import org.koin.core.context.GlobalContext;

/**
 * Application entry point. Starts the Koin container, logging and the
 * singleton image loader on startup.
 */
public final class DorroRioApp extends Application {

    public static DorroRioApp instance;
    public final CoroutineScope scope;

    public DorroRioApp() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The scope is built in the constructor, so it exists before onCreate and lasts as long as
        // the process.
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(defaultDispatcher));
    }

    @Override
    public final void onCreate() {
        try {
            super.onCreate();
            // Set right after super, before any startup work below can need the instance.
            instance = this;
            ErrorLog.file = new File(getFilesDir(), "error.log");
            AppLog.logger.plant(new Logger2(1));
            AppLog.logger.plant(new Logger2(0));
            AccentPalette.loadSavedPalette(this);
            SectionFilter sectionFilter = new SectionFilter(this, 9);
            // startKoin: a second start throws KoinAppAlreadyStartedException instead of replacing
            // the container; the eager singletons are created before it returns.
            GlobalContext.INSTANCE.startKoin(sectionFilter);
            // Record the app version as analytics properties.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // getLongVersionCode exists only from API 28; older devices use the int
                // versionCode.
                long longVersionCode = Build.VERSION.SDK_INT >= 28 ? pInfo.getLongVersionCode() : pInfo.versionCode;
                String versionName = pInfo.versionName;
                // A null versionName is recorded as "?".
                Breadcrumbs.getTracker().setCustomKey("version_name", versionName == null ? "?" : versionName);
                Breadcrumbs.getTracker().setCustomKey("version_code", Long.toString(longVersionCode));
            } catch (Throwable th) {
                // runCatching: a failure while reading the version becomes a failed Result that
                // nobody reads, so startup continues.
                CoroutineUtils.createFailure(th);
            }
            Builders.launch(this.scope, null, new KoinInitAction(2, null), 3);
            AppImageLoaderFactory newFactory = new AppImageLoaderFactory(this);
            // Installed before any image is loaded; Coil builds the loader from it on first use.
            Coil.setImageLoader(newFactory);
            Builders.launch(this.scope, null, new AppStartupTask(this, null), 3);
        } catch (Throwable thrown) {
            // Rethrows the original throwable, unwrapped, to the platform.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable keeps its own type.
        throw (T) thrown;
    }
}
