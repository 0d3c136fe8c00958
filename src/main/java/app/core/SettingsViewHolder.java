package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A player settings row (exo_styled_settings_list_item: main text, sub text, icon); a click
 * hands the row's position to the dialog.
 */
public final class SettingsViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;

    public SettingsViewHolder(SettingsDialog dialog, View view) {
        super(view);
        this.title = view.findViewById(tv.dorrorio.app.R.id.exo_main_text);
        this.subtitle = view.findViewById(tv.dorrorio.app.R.id.exo_sub_text);
        this.icon = view.findViewById(tv.dorrorio.app.R.id.exo_icon);
        view.setOnClickListener(v -> dialog.onSettingClicked(getBindingAdapterPosition()));
    }
}
