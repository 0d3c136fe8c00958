package app.core;

import android.view.View;
import android.widget.RadioGroup;

/**
 * The source type radios of the setup form: only the checked type's panel shows. Jellyfin uses the
 * Xtream panel's server, username and password fields under its own title.
 */
public final class SourceTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final SourceSetupFragment fragment;

    public SourceTypeListener(SourceSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SourceSetupFragment f = this.fragment;
        boolean xtream = f.xtreamRadio.isChecked();
        boolean jellyfin = f.jellyfinRadio.isChecked();
        f.xtreamPanel.setVisibility(xtream || jellyfin ? View.VISIBLE : View.GONE);
        f.m3uPanel.setVisibility(f.m3uRadio.isChecked() ? View.VISIBLE : View.GONE);
        f.magPanel.setVisibility(f.magRadio.isChecked() ? View.VISIBLE : View.GONE);
        f.xtreamTitle.setText(jellyfin ? "Jellyfin Server" : "Xtream Codes / API");
        f.serverUrlField.setHint(jellyfin ? "Server URL  (e.g. http://192.168.1.10:8096)" : "Server URL  (e.g. http://provider.tv:8080)");
        // The guide field means nothing to Jellyfin, which has no live channels.
        f.epgUrlField.setVisibility(jellyfin ? View.GONE : View.VISIBLE);
    }
}
