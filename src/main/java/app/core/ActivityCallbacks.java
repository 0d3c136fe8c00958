package app.core;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCallbacks extends LifecycleCallbacksBase {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        SH.v(activity, "activity");
        int marker = ReportHost.marker;
        ActivityRegistry.register(activity);
    }
}
