package app.core;

import android.content.Context;

import androidx.media3.common.Player;

/**
 * The player's settings menu (media3-ui's PlayerControlView settings window): the rows of an
 * IptvListAdapter in mode 2 read its player, and a clicked row is handed to onItemClick.
 */
public class SettingsDialog {
    public final Context context;
    public Player player;
    public kotlin.jvm.functions.Function1<Integer, kotlin.Unit> onItemClick;

    public SettingsDialog(Context context, Player player) {
        this.context = context;
        this.player = player;
    }

    public void onSettingClicked(int position) {
        if (this.onItemClick != null && position >= 0) {
            this.onItemClick.invoke(position);
        }
    }
}
