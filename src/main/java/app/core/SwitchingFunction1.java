/*
 * One-argument callback that checks its argument and returns whatever the wrapped Initializer
 * produces, ignoring the argument's value.
 */
package app.core;

import androidx.sqlite.SQLiteConnection;

public final class SwitchingFunction1 implements ResultCallback2 {
    public final int kind;
    public final Initializer callback;

    public SwitchingFunction1(
            int kind,
            Initializer callback
    ) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(
            Object obj
    ) {
        switch (kind) {
            case 0:
                // Kind 0 expects an SQLiteConnection, and any other type throws ClassCastException
                // before the null check; other kinds accept any non-null object.
                Checks.checkNotNullParameter(
                        (SQLiteConnection) obj,
                        "it"
                );
                return callback.invoke();

            default:
                Checks.checkNotNullParameter(
                        obj,
                        "it"
                );

                return callback.invoke();
        }
    }
}
