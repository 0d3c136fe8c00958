package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import tv.dorrorio.app.R;

/** The parental PIN entry: digits only, at most 8, hidden. */
public final class PinDialogs {
    private PinDialogs() {
    }

    /** Asks for a PIN under title with message; a non-empty entry goes to onPin. */
    public static void showPinInput(Context context, String title, String message, ResultCallback2 onPin) {
        EditText field = new EditText(context);
        field.setHint("PIN");
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        field.setSingleLine(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 16, 48, 0);
        layout.addView(field, new LinearLayout.LayoutParams(-1, -2));
        new AlertDialog.Builder(context, R.style.DorroRioDialog)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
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
}
