/*
 * Records navigation and event breadcrumbs to Firebase Crashlytics and also writes each one to the
 * debug log. The Crashlytics instance is created lazily, on first use, through trackerLazy.
 * logScreen stores the screen name as a custom key before logging it as a breadcrumb.
 */
package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public abstract class Breadcrumbs {
    public static final Lazy trackerLazy = CoroutineUtils.lazy(new ProviderFactory(2));

    public static final void logBreadcrumb(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The linkified text, not the raw message, is what goes to both Crashlytics and the log.
        String link = UrlLinker.linkify(msg);

        getTracker().log(link);

        Logger2 appLog = AppLog.logger;
        appLog.setNextTag("Breadcrumb");
        appLog.debug(link);

    }

    public static final FirebaseCrashlytics getTracker() {
        Object value = trackerLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (FirebaseCrashlytics) value;
    }

    public static final void logScreen(String name) {
        Intrinsics.checkNotNullParameter(name, "name");

        getTracker().setCustomKey("current_screen", name);

        logBreadcrumb("nav → ".concat(name));

    }
}
