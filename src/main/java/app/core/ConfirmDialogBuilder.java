package app.core;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder: a platform AlertDialog.Builder with the theme its callers pass
 * (R.style.DorroRioDialog).
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {
    public ConfirmDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
