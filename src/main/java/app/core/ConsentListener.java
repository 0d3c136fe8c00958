package app.core;

import android.os.Bundle;

/**
 * Told when the connection to the measurement service is made or suspended.
 */
public interface ConsentListener {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
