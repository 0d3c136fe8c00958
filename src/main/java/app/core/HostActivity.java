package app.core;

import androidx.activity.ComponentActivity;

/**
 * Base of the app's activities: a ComponentActivity with its activity-result registry.
 */
public class HostActivity extends ComponentActivity {
    public final ResultRegistry resultRegistry = new ResultRegistry();
}
