package app.core

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.R

/**
 * Profile and PIN dialogs of the profile picker and the settings panel; base of SuccessResult, and
 * flowWithLifecycle and coerceIn under the names the code calls.
 */
abstract class FlowUtils {
companion object {
    /** flow.flowWithLifecycle(lifecycle, STARTED): collected only while the lifecycle is started. */
    @JvmStatic
    fun <T> flowWithLifecycle(flow: Flow<T>, lifecycle: Lifecycle): Flow<T> =
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)

    @JvmStatic
    fun coerceIn(value: Int, minimumValue: Int, maximumValue: Int): Int = value.coerceIn(minimumValue, maximumValue)

    /** The avatar colour of palette index [index] (any int; it wraps round the six colours). */
    @JvmStatic
    fun profileColor(index: Int): Int = ProfileRepository.profileColors[index.mod(ProfileRepository.profileColors.size)]

    /**
     * Asks for a PIN (digits only, at most 8, hidden) and hands a non-empty entry to [onPin];
     * [hint] is the field's hint, "PIN" when null.
     */
    @JvmStatic
    fun showPinPrompt(context: Context, title: String, hint: String?, onPin: ResultCallback2<String, *>) {
        val field = EditText(context).apply {
            this.hint = hint ?: "PIN"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            filters = arrayOf(InputFilter.LengthFilter(8))
            setSingleLine(true)
        }
        AlertDialog.Builder(context, R.style.DorroRioDialog)
            .setTitle(title)
            .setView(field)
            .setPositiveButton("OK") { _, _ ->
                val pin = field.text.toString()
                if (pin.isNotEmpty()) onPin.invoke(pin)
            }
            .setNegativeButton("Cancel", null)
            .show()
        field.requestFocus()
    }

    /**
     * The profile editor: a name field and the six colours. With [profile] null it adds a profile
     * ("Add profile"), otherwise it edits that one. Save hands the name and colour index to [onSave].
     */
    @JvmStatic
    fun showProfileOptions(context: Context, profile: ProfileItem?, onSave: kotlin.jvm.functions.Function2<String, Int, *>) {
        val density = context.resources.displayMetrics.density
        var colorIdx = profile?.colorIdx?.mod(ProfileRepository.profileColors.size) ?: 0
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (20 * density).toInt()
            setPadding(pad, pad / 2, pad, 0)
        }
        val name = EditText(context).apply {
            hint = "Name"
            setText(profile?.name ?: "")
            filters = arrayOf(InputFilter.LengthFilter(20))
            setSingleLine(true)
        }
        box.addView(name)
        val swatches = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val size = (40 * density).toInt()
        val marks = ArrayList<TextView>()
        for (i in ProfileRepository.profileColors.indices) {
            val swatch = TextView(context).apply {
                gravity = android.view.Gravity.CENTER
                setTextColor(-1)
                text = if (i == colorIdx) "✓" else ""
                background = android.graphics.drawable.GradientDrawable().apply {
                    shape = android.graphics.drawable.GradientDrawable.OVAL
                    setColor(profileColor(i))
                }
                isFocusable = true
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = (8 * density).toInt(); topMargin = (12 * density).toInt() }
                setOnClickListener {
                    colorIdx = i
                    marks.forEachIndexed { j, m -> m.text = if (j == i) "✓" else "" }
                }
            }
            marks.add(swatch)
            swatches.addView(swatch)
        }
        box.addView(swatches)
        AlertDialog.Builder(context, R.style.DorroRioDialog)
            .setTitle(if (profile == null) "Add profile" else "Edit profile")
            .setView(box)
            .setPositiveButton("Save") { _, _ -> onSave.invoke(name.text.toString(), colorIdx) }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
}
