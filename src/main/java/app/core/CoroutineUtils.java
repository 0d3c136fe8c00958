package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * kotlin lazy, the Result helpers of suspend functions and launch, under the names the code calls.
 */
public final class CoroutineUtils {
    /** The last key-down seen by MainActivity.dispatchKeyEvent, and when (uptime ms). */
    public static int lastKeyCode;
    public static long lastKeyTime;
    /** Puts focus back on the screen when it was lost; the IPTV fragment registers it. */
    public static FocusRestorer focusRestorer;
    /**
     * Where focus last was in the IPTV fragment's content (StreamFocusListener): the list row and
     * the adapter position in it, or the view itself outside any list.
     */
    public static java.lang.ref.WeakReference<Object> lastRecyclerRef;
    public static java.lang.ref.WeakReference<Object> lastViewRef;
    public static int lastPosition = -1;

    /** True while a restore is on its way, so more D-pad presses don't start another. */
    public static boolean isFocusRestored() {
        FocusRestorer restorer = focusRestorer;
        return restorer != null && restorer.pending;
    }

    private CoroutineUtils() {
    }

    public static <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> createLazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /** Rethrows the exception held by a failed Result value; does nothing otherwise. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void rethrowIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The failed Result value that holds the exception. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object failureOf(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** scope.launch(context) { block }; see Builders.launch. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** D65 white point in XYZ (material-color-utilities ColorUtils.WHITE_POINT_D65). */
    public static final float[] WHITE_POINT = {95.047F, 100.0F, 108.883F};

    /** XYZ to CAM16 RGB (material-color-utilities Cam16.XYZ_TO_CAM16RGB). */
    public static final float[][] RGB_MATRIX = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};

    /** Y of L* 50, the background of the default viewing conditions (about 18.42). */
    public static float backgroundY() {
        double fy = (50.0 + 16.0) / 116.0;
        double cube = fy * fy * fy;
        double y = cube > 216.0 / 24389.0 ? cube : (116.0 * fy - 16.0) / (24389.0 / 27.0);
        return (float) (y * 100.0);
    }
}
