package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intent that binds a service: its action (the entry's name) in its package (the
 * entry's url).
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent createIntent(Context context, ChannelEntry2 entry) throws IntentException {
        if (entry.name == null) {
            throw new IntentException(new BindResult(16, null, "No service action"));
        }
        return new Intent(entry.name).setPackage(entry.url);
    }
}
