package tv.dorrorio.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AccentPalette;
import app.core.AppImageLoaderFactory;
import app.core.AppLog;
import app.core.AppStartupTask;
import app.core.Breadcrumbs;
import app.core.Builders;
import app.core.CloseUtil;
import app.core.Config;
import app.core.ContextElements;
import app.core.ContextKey;
import app.core.CoroutineUtils;
import app.core.DiContext;
import app.core.Dispatcher;
import app.core.ErrorLog;
import app.core.ImageLoader2;
import app.core.ImageLoaderHolder;
import app.core.ImageLoaderImpl;
import app.core.KoinAlreadyStartedException;
import app.core.KoinInitAction;
import app.core.Logger2;
import app.core.PropertyTask;
import app.core.SectionFilter;
import app.core.SingletonKey;
import app.core.SingletonKeys;
import app.core.TaskDispatcher;
import app.core.Tracker;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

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
            // The lock makes the check and the assignment of DiContext.instance atomic, so a
            // second start throws instead of replacing the container.
            synchronized (DiContext.lock) {
                Config koinApplication = new Config();
                if (DiContext.instance != null) {
                    throw new KoinAlreadyStartedException("A Koin Application has already been started");
                }
                DiContext.instance = koinApplication.store;
                sectionFilter.invoke(koinApplication);
                koinApplication.store.start();
            }
            // Record the app version as analytics properties.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // getLongVersionCode exists only from API 28; older devices use the int
                // versionCode.
                long longVersionCode = Build.VERSION.SDK_INT >= 28 ? pInfo.getLongVersionCode() : pInfo.versionCode;
                String versionName = pInfo.versionName;
                // A null versionName is recorded as "?".
                Breadcrumbs.getTracker().setProperty("version_name", versionName == null ? "?" : versionName);
                Tracker tracker = Breadcrumbs.getTracker().tracker;
                ((Dispatcher) tracker.queue.dispatcher).post(new PropertyTask(tracker, "version_code", Long.toString(longVersionCode), 2));
            } catch (Throwable th) {
                // A failure while reading the version is reported and swallowed so startup
                // continues.
                CoroutineUtils.reportError(th);
            }
            Builders.launch(this.scope, null, new KoinInitAction(2, null), 3);
            AppImageLoaderFactory newFactory = new AppImageLoaderFactory(this);
            AtomicReference loaderRef = ImageLoaderHolder.imageLoader;
            Object current = loaderRef.get();
            // An image loader is already installed. If its context already holds the singleton
            // element, this throws; otherwise the existing loader is kept and the factory is not
            // installed.
            if (current instanceof ImageLoader2) {
                ImageLoader2 loader = (ImageLoader2) current;
                SingletonKey singletonKey = SingletonKeys.singletonKey;
                ContextElements elements = ((ImageLoaderImpl) loader).config.settings.elements;
                ContextKey contextKey = SingletonKeys.contextKey;
                if (elements.map.get(contextKey) != null) {
                    throw new IllegalStateException("The singleton image loader has already been created. This indicates that 'setSafe' is being called after the first 'get' call. Ensure that 'setSafe' is called before any Coil API usages (e.g. `load`, `AsyncImage`, `rememberAsyncImagePainter`, etc.).");
                }
            } else {
                // Retries only while the reference still holds the value read above. If another
                // thread installs something else first, that value wins.
                while (!loaderRef.compareAndSet(current, newFactory) && loaderRef.get() == current) {
                }
            }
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
