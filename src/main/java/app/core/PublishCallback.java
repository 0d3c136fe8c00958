/*
 * Completion callback for a publish step: it stores its label as the owner's lastKey, then logs
 * how many items were published.
 */
package app.core;

import android.util.Log;

import java.util.List;
import kotlin.Unit;

public final class PublishCallback implements ResultCallback2 {
    public final ResumeEngager owner;
    public final String label;
    public final List items;

    public PublishCallback(ResumeEngager resumeEngager, String str, List list) {
        this.owner = resumeEngager;
        this.label = str;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        this.owner.lastKey = this.label;
        // The list is read only for its size in this log line, so items must be non-null.
        Log.i("DorroRioPerf", "engage: published " + this.items.size() + " item(s)");
        return Unit.INSTANCE;
    }
}
