package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen the app runs on, in dp: size, kind of device and a layout scale (1 at 960x540 dp,
 * the usual TV). Kept in a static and rebuilt on configuration changes.
 */
public final class ScreenInfo {
    public static ScreenInfo instance;

    public enum DeviceType { TV, TABLET, PHONE }

    public enum LayoutKind { COMPACT, REGULAR, WIDE }

    public final int width;
    public final int height;
    public final int screenWidth;
    public final float density;
    public final float scale;
    public final DeviceType deviceType;
    public final LayoutKind layoutKind;

    public ScreenInfo(int width, int height, float density, DeviceType deviceType) {
        this.width = width;
        this.height = height;
        this.screenWidth = width;
        this.density = density;
        this.deviceType = deviceType;
        this.scale = Math.max(0.75f, Math.min(1.5f, Math.min(width / 960f, height / 540f)));
        this.layoutKind = width < 720 ? LayoutKind.COMPACT : (width >= 1280 ? LayoutKind.WIDE : LayoutKind.REGULAR);
    }

    public static ScreenInfo of(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration config = context.getResources().getConfiguration();
        int width = Math.round(metrics.widthPixels / metrics.density);
        int height = Math.round(metrics.heightPixels / metrics.density);
        DeviceType type;
        if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            type = DeviceType.TV;
        } else if (config.smallestScreenWidthDp >= 600) {
            type = DeviceType.TABLET;
        } else {
            type = DeviceType.PHONE;
        }
        return new ScreenInfo(width, height, metrics.density, type);
    }

    /** Height left for content under the 56 dp top bar, in dp. */
    public final float availableHeight() {
        return Math.max(0, height - 56);
    }

    // ── VOD browse ──────────────────────────────────────────────────────

    /** Poster columns of the VOD grid on this screen: 4 compact, 5 regular, 6 wide. */
    public final int size() {
        switch (layoutKind) {
            case COMPACT:
                return 4;
            case REGULAR:
                return 5;
            default:
                return 6;
        }
    }
}
