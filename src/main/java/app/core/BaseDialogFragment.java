package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * androidx DialogFragment under the names the full-screen dialogs (search, trending, settings)
 * call: a one-argument onCreateView that builds the view in code, the theme setter, and the
 * activity and view-owner getters.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Builds the dialog's view in code; the container and saved state are not needed. */
    public View onCreateView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater);
    }

    /** Dialog theme, with the normal style. */
    public final void setTheme(int theme) {
        setStyle(DialogFragment.STYLE_NORMAL, theme);
    }

    public final void setStyle(int theme) {
        setStyle(DialogFragment.STYLE_NORMAL, theme);
    }

    /** requireActivity(). */
    public final FragmentActivity N() {
        return requireActivity();
    }

    public final LifecycleOwner getViewOwner() {
        return getViewLifecycleOwner();
    }

    /** dismiss(), or dismissAllowingStateLoss() when the state may already be saved. */
    public final void dismiss(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
