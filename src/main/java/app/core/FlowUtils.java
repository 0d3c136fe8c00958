package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import tv.dorrorio.app.R;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Base of SuccessResult, and flowWithLifecycle and coerceIn under the names the code calls; the
 * profile and PIN dialogs of the profile picker and the settings panel.
 */
public abstract class FlowUtils {
    /** flow.flowWithLifecycle(lifecycle, STARTED): collected only while the lifecycle is started. */
    public static <T> Flow<T> flowWithLifecycle(Flow<? extends T> flow, Lifecycle lifecycle) {
        return FlowExtKt.flowWithLifecycle(flow, lifecycle, Lifecycle.State.STARTED);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /** The avatar colour of palette index index (any int; it wraps round the six colours). */
    public static int profileColor(int index) {
        int[] colors = ProfileRepository.Companion.getProfileColors();
        return colors[Math.floorMod(index, colors.length)];
    }

    /**
     * Asks for a PIN (digits only, at most 8, hidden) and hands a non-empty entry to onPin; hint is
     * the field's hint, "PIN" when null.
     */
    public static void showPinPrompt(Context context, String title, String hint, ResultCallback2 onPin) {
        showPinPrompt(context, title, hint, null, onPin);
    }

    /** The PIN prompt with a message under the title. */
    public static void showPinPrompt(Context context, String title, String hint, String message, ResultCallback2 onPin) {
        EditText field = new EditText(context);
        field.setHint(hint != null ? hint : "PIN");
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        field.setSingleLine(true);
        new AlertDialog.Builder(context, R.style.DorroRioDialog)
                .setTitle(title)
                .setMessage(message)
                .setView(field)
                .setPositiveButton("OK", (dialog, which) -> {
                    String pin = field.getText().toString();
                    if (!pin.isEmpty()) {
                        onPin.invoke(pin);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        field.requestFocus();
    }

    /**
     * The profile editor: a name field and the six colours. With profile null it adds a profile
     * ("Add profile"), otherwise it edits that one. Save hands the name and colour index to onSave.
     */
    public static void showProfileOptions(Context context, ProfileItem profile, Function2 onSave) {
        float density = context.getResources().getDisplayMetrics().density;
        int[] colors = ProfileRepository.Companion.getProfileColors();
        int[] chosen = {profile != null ? Math.floorMod(profile.colorIdx, colors.length) : 0};
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad / 2, pad, 0);
        EditText name = new EditText(context);
        name.setHint("Name");
        name.setText(profile != null ? profile.name : "");
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        name.setSingleLine(true);
        box.addView(name);
        LinearLayout swatches = new LinearLayout(context);
        swatches.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (40 * density);
        List<TextView> marks = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            int index = i;
            TextView swatch = new TextView(context);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(-1);
            swatch.setText(i == chosen[0] ? "\u2713" : "");
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(colors[i]);
            swatch.setBackground(circle);
            swatch.setFocusable(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd((int) (8 * density));
            lp.topMargin = (int) (12 * density);
            swatch.setLayoutParams(lp);
            swatch.setOnClickListener(v -> {
                chosen[0] = index;
                for (int j = 0; j < marks.size(); j++) {
                    marks.get(j).setText(j == index ? "\u2713" : "");
                }
            });
            marks.add(swatch);
            swatches.addView(swatch);
        }
        box.addView(swatches);
        new AlertDialog.Builder(context, R.style.DorroRioDialog)
                .setTitle(profile == null ? "Add profile" : "Edit profile")
                .setView(box)
                .setPositiveButton("Save", (dialog, which) -> onSave.invoke(name.getText().toString(), chosen[0]))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // --- libA: the select registration of RegisterSelectFunction (kotlinx.coroutines' invokeOnCompletion) ---

    /** Runs handler when job completes (at once when it already has); the handle takes it off. */
    public static kotlinx.coroutines.DisposableHandle attachCompletion(JobSupport job, kotlin.jvm.functions.Function1 handler) {
        Object state = JobSupport.stateUpdater.get(job);
        if (!(state instanceof PlaybackHandle) && !(state instanceof IncompleteState)) {
            handler.invoke(state instanceof oi ? ((oi) state).a : null);
            return NonDisposableHandle.INSTANCE;
        }
        job.completionHandlers.add(handler);
        // A job that completed meanwhile may have run its handlers already: run this one here.
        Object now = JobSupport.stateUpdater.get(job);
        if (!(now instanceof PlaybackHandle) && !(now instanceof IncompleteState) && job.completionHandlers.remove(handler)) {
            handler.invoke(now instanceof oi ? ((oi) now).a : null);
        }
        return () -> job.completionHandlers.remove(handler);
    }
}
