/*
 * Runs the click action for many different dialogs, choosing a branch in onClick by kind and
 * casting source and payload to whatever that branch expects. The clicked index i usually indexes
 * an array or list carried in payload or source. Most branches save the choice to shared
 * preferences, launch a coroutine, or call back a stored callback. A kind that does not match the
 * objects passed fails with ClassCastException only when the dialog is clicked. The two-argument
 * constructor fixes kind 6 for the startup source list.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tv.dorrorio.app.R;
import tv.dorrorio.app.DorroRioApp;
import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.player.PlayerActivity;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Lazy;
import kotlin.Pair;

/* Shared dialog click handler; kind selects which action runs. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 14 pick their case; any other value, negative ones included, takes the default
     * branch, which clears RemoteApiClient tokens.
     */
    public final int kind;
    public final Object payload;
    /**
     * Types depend on kind and swap roles between branches: in kind 7 payload is the
     * SettingsFragment and source a Context, and in kind 13 source is the channel list.
     */
    public final Object source;

    public DialogClickListener(int i, Object source, Object payload) {
        this.kind = i;
        this.source = source;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = "";
        // Stays null unless kind 13 finds a source whose id matches the clicked channel.
        Object obj = null;
        Object payload = this.payload;
        Object source = this.source;
        switch (this.kind) {
            case 0:
                LiveTvFragment liveTvFragment = (LiveTvFragment) source;
                // The chosen categories are joined into one string with the U+001F control
                // character as separator, then the home scroll is scheduled only on the fragment's
                // first showing.
                liveTvFragment.getPrefs().edit().putString("dashboard_live_categories", _Collections.joinToString$default((ArrayList) payload, "\u001f", null, null, null, 62)).apply();
                if (liveTvFragment.firstShow) {
                    liveTvFragment.scheduleHomeScroll();
                }
                return;
            case 1:
                ((SourceSetupFragment) source).getSetupViewModel().deleteSource((IptvSource) payload);
                return;
            case 2:
                VodBrowseFragment vodBrowseFragment = (VodBrowseFragment) source;
                SharedPreferences.Editor edit = vodBrowseFragment.dashboardPrefs().edit();
                // Combined wins over series: combined saves under dashboard_categories_all, series
                // under dashboard_categories_series, and anything else under plain
                // dashboard_categories.
                if (vodBrowseFragment.isCombined()) {
                    str = "_all";
                } else if (vodBrowseFragment.isSeries()) {
                    str = "_series";
                }
                edit.putString("dashboard_categories".concat(str), _Collections.joinToString$default((ArrayList) payload, "\u001f", null, null, null, 62)).apply();
                vodBrowseFragment.scheduleFeaturedRotation();
                return;
            case 3:
                PlayerActivity playerActivity = (PlayerActivity) source;
                ExoPlayer iMediaSession = playerActivity.player;
                // Payload holds the offered speeds; with {0.5, 1.0, 1.5} and i = 2 the speed
                // becomes 1.5.
                float[] fArr = (float[]) payload;
                if (iMediaSession != null) {
                    float f = fArr[i];
                    PlaybackParameters playbackParams = iMediaSession.getPlaybackParameters();
                    // The current pitch is carried over so only the speed changes.
                    iMediaSession.setPlaybackParameters(new PlaybackParameters(f, playbackParams.pitch));
                }
                // The speed is saved even when no player exists yet.
                playerActivity.getSharedPrefs().edit().putFloat("speed", fArr[i]).apply();
                dialogInterface.dismiss();
                return;
            case 4:
                int defaultFlags = PlayerActivity.DEFAULT_FLAGS;
                PlayerActivity playerActivity2 = (PlayerActivity) source;
                OpenSubtitles openSubtitles = playerActivity2.getOpenSubtitles();
                List list = (List) payload;
                // The first element of the clicked pair is stored under lang before the subtitle
                // search starts with that same value.
                String str2 = (String) ((Pair) list.get(i)).getFirst();
                openSubtitles.getPrefs().edit().putString("lang", str2).apply();
                String str3 = (String) ((Pair) list.get(i)).getFirst();
                Toast.makeText(playerActivity2, "Searching subtitles\u2026", 0).show();
                Builders.launch$default(LifecycleScopes.getLifecycleScope(playerActivity2), null, new SubtitleLoader(playerActivity2, str3, null), 3);
                return;
            case 5:
                SettingsFragment settingsFragment = (SettingsFragment) source;
                // The DNS choice is saved as the item index, while the toast shows the name at
                // that index in payload.
                settingsFragment.getDisplayPrefs().prefs.edit().putInt("dns", i).apply();
                dialogInterface.dismiss();
                Toast.makeText(settingsFragment.requireContext().getApplicationContext(), "DNS: " + ((String[]) payload)[i], 0).show();
                return;
            case 6:
                SourceRequest resolveStartup = (SourceRequest) ((ArrayList) payload).get(i);
                DorroRioApp application = DorroRioApp.instance;
                SettingsFragment settingsFragment2 = (SettingsFragment) source;
                // The startup source load runs on the application's scope and the warmup on the
                // fragment's lifecycle scope, then controls are re-enabled.
                Builders.launch$default(application.scope, null, new SourceLoadCoroutine(settingsFragment2, resolveStartup, null), 3);
                Builders.launch$default(LifecycleScopes.getLifecycleScope(settingsFragment2), null, new WarmupRunner(settingsFragment2, null), 3);
                Toast.makeText(settingsFragment2.requireContext(), "Startup set to ".concat(resolveStartup.label), 0).show();
                dialogInterface.dismiss();
                settingsFragment2.setControlsEnabled(true);
                return;
            case 7:
                SettingsFragment settingsFragment3 = (SettingsFragment) payload;
                // Item 0 opens the time format chooser with the saved timeFormat preselected
                // (default 0, Follow TV); any other item opens the weather location prompt.
                if (i == 0) {
                    Context context = (Context) source;
                    new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Time format").setSingleChoiceItems((CharSequence[]) new String[]{"Follow TV", "12-hour", "24-hour"}, settingsFragment3.getRemoteStore().prefs.getInt("timeFormat", 0), new SettingsDialogListener(settingsFragment3, 10)).show();
                } else {
                    Context requireContext = settingsFragment3.requireContext();
                    EditText editText = new EditText(requireContext);
                    editText.setHint("City name (leave empty for automatic)");
                    editText.setSingleLine(true);
                    String string = settingsFragment3.getRemoteStore().prefs.getString("placeName", "");
                    // A null stored place name shows as empty text.
                    editText.setText(string == null ? "" : string);
                    LinearLayout linearLayout = new LinearLayout(requireContext);
                    linearLayout.setPadding(48, 24, 48, 0);
                    linearLayout.addView(editText);
                    // Search hands the text field, fragment and context to a ClickActionListener
                    // of kind 6; Cancel has no listener and just closes the dialog.
                    new ConfirmDialogBuilder(requireContext, R.style.DorroRioDialog).setTitle("Weather location").setView(linearLayout).setPositiveButton("Search", new ClickActionListener(editText, settingsFragment3, requireContext, 6)).setNegativeButton("Cancel", (DialogInterface.OnClickListener) null).show();
                }
                return;
            case 8:
                // The dialog is dismissed first, then the callback gets the int at the clicked
                // index of payload.
                dialogInterface.dismiss();
                ((ResultCallback2) source).invoke(Integer.valueOf(((int[]) payload)[i]));
                return;
            case 9:
                ParentalControl parentalStore = ((SettingsFragment) source).getParentalStore();
                Set<String> set = (Set) payload;
                // The locked set is written, then the parental version is bumped, then the user
                // sees Saved.
                parentalStore.getPrefs().edit().putStringSet("locked", set).apply();
                parentalStore.bumpVersion();
                ((SettingsFragment) source).showToast("Saved");
                return;
            case 10:
                SettingsFragment settingsFragment4 = (SettingsFragment) source;
                Builders.launch$default(LifecycleScopes.getLifecycleScope(settingsFragment4.requireActivity()), null, new ResendEmailJob(settingsFragment4, (String) payload, null), 3);
                return;
            case 11:
                int defaultIndex = ProfilePickerActivity.DEFAULT_INDEX;
                ProfilePickerActivity profilePickerActivity = (ProfilePickerActivity) source;
                ProfileItem profileItem = (ProfileItem) payload;
                Builders.launch$default(LifecycleScopes.getLifecycleScope(profilePickerActivity), null, new ProfilePickerCoroutine(profilePickerActivity, profileItem, null), 3);
                return;
            case 12:
                EditText editText2 = (EditText) source;
                CharSequence text = editText2.getText();
                // Empty text is ignored and the callback is not called.
                if (text.length() > 0) {
                    String obj2 = editText2.getText().toString();
                    ((ResultCallback2) payload).invoke(obj2);
                    return;
                }
                return;
            case 13:
                IptvChannel iptvChannel = (IptvChannel) ((List) source).get(i);
                MatchListFragment matchListFragment = (MatchListFragment) payload;
                Object g0 = matchListFragment.viewModelLazy;
                // Linear scan for the source whose id equals the channel's source id; the first
                // match wins.
                for (Object next : (Iterable) ((IptvViewModel) ((Lazy) g0).getValue()).getSources().getValue()) {
                    if (((IptvSource) next).getId() == iptvChannel.getSourceId()) {
                        obj = next;
                        break;
                    }
                }
                IptvSource iptvSource2 = (IptvSource) obj;
                Context hostActivity = matchListFragment.getHostActivity();
                List playable = (List) source;
                String magPortalUrl;
                // With no matching source, or a null field, portal URL and MAC become empty
                // strings.
                if (iptvSource2 == null || (magPortalUrl = iptvSource2.getMagPortalUrl()) == null) {
                    magPortalUrl = "";
                }
                String magMac;
                if (iptvSource2 == null || (magMac = iptvSource2.getMagMac()) == null) {
                    magMac = "";
                }
                List fullList = (List) ((IptvViewModel) ((Lazy) g0).getValue()).getAllChannels().getValue();
                // Plays the clicked channel with the dialog's list as playlist and all channels
                // from the view model.
                PlayerActivity.playChannel(hostActivity, iptvChannel, magPortalUrl, magMac, playable, fullList);
                return;
            case 14:
                ((TmdbClient) source).prefs.edit().remove("key").apply();
                ((Initializer) payload).invoke();
                return;
            default:
                RemoteApiClient remoteApiClient = (RemoteApiClient) source;
                // Removes four keys built from the prefix in one apply; prefix x gives x_access,
                // x_refresh, x_user and x_exp.
                remoteApiClient.config.getPreferences().edit().remove(remoteApiClient.prefix.concat("_access")).remove(remoteApiClient.prefix.concat("_refresh")).remove(remoteApiClient.prefix.concat("_user")).remove(remoteApiClient.prefix.concat("_exp")).apply();
                ((Initializer) payload).invoke();
                return;
        }
    }

    /**
     * Argument order differs from the main constructor: payload comes first here.
     */
    public DialogClickListener(ArrayList payload, SettingsFragment source) {
        this.kind = 6;
        this.payload = payload;
        this.source = source;
    }
}
