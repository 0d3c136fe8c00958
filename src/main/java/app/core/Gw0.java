package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Work requests to enqueue together (WorkManager's WorkContinuationImpl): k holds their ids and
 * m whether they were enqueued already.
 */
public final class Gw0 {
    public static final String n = aR.g("WorkContinuationImpl");
    public final Nw0 a;
    public final List<SZ> b;
    public final ArrayList<String> k = new ArrayList<>();
    public boolean m;

    public Gw0(Nw0 workManager, List<SZ> requests) {
        this.a = workManager;
        this.b = requests;
        for (SZ request : requests) {
            this.k.add(request.a.toString());
        }
    }
}
