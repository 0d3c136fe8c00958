package app.core;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.Flow;
import android.content.Context;

/**
 * coerceIn from kotlin.ranges and flowWithLifecycle from androidx.lifecycle under the names the
 * code calls; the 1-based code of a wire number (see IntCodes.forNumber); the base context every
 * activity attaches.
 */
public final class IntRanges {
    private IntRanges() {
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /** flow.flowWithLifecycle(owner.lifecycle, STARTED): collected only while the owner is started. */
    public static <T> Flow<T> collectWhileStarted(Flow<? extends T> flow, LifecycleOwner owner) {
        return FlowExtKt.flowWithLifecycle(flow, owner.getLifecycle(), Lifecycle.State.STARTED);
    }

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    /**
     * The context an activity attaches in attachBaseContext: the given one with the display settings
     * (Settings > Appearance) applied, the interface size ("uiZoom") to its density and the text size
     * ("textPct") to its font scale, both in percent.
     */
    public static Context wrap(Context base) {
        android.content.SharedPreferences prefs = base.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        int zoom = prefs.getInt("uiZoom", 100);
        int text = prefs.getInt("textPct", 100);
        if (zoom == 100 && text == 100) {
            return base;
        }
        android.content.res.Configuration config = new android.content.res.Configuration(base.getResources().getConfiguration());
        config.densityDpi = config.densityDpi * zoom / 100;
        config.fontScale = config.fontScale * text / 100f;
        return base.createConfigurationContext(config);
    }

    public static Context wrapContext(Context base) {
        return wrap(base);
    }

    /** Guava MoreObjects.toStringHelper: a LockTable named after the object's simple class name. */
    public static LockTable toStringHelper(Object self) {
        return new LockTable(self.getClass().getSimpleName());
    }
}
