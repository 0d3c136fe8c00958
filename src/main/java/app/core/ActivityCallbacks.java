/*
 * Registers each newly created activity with ActivityRegistry when the lifecycle callbacks report
 * its creation.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCallbacks extends LifecycleCallbacksBase {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A null activity throws here, so registration only ever sees a real activity.
        Intrinsics.checkNotNullParameter(activity, "activity");
        int marker = ReportHost.marker;
        ActivityRegistry.register(activity);
    }
}
