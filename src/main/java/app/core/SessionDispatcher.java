/*
 * Forwards each task by handing task.a.e a new o00 that pairs the stored session with that task.
 */
package app.core;

import app.core.Na0;
import app.core.Ta0;
import app.core.o00;
import app.core.pS;

public final class SessionDispatcher implements Na0 {
    public final pS session;

    public SessionDispatcher(pS session) {
        this.session = session;
    }

    @Override
    public final void a(Ta0 task) {
        task.a.e(new o00(this.session, task, 10, false));
    }
}
