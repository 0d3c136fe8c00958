/*
 * Turns a dialog button or list click into one of several settings, login, player or channel
 * actions, chosen by an action code fixed when the listener is built. The same three untyped slots
 * hold different objects for each code, and each branch casts them back to the types it expects.
 * Most branches either write preferences directly or start a coroutine task in a lifecycle or
 * application scope. List-based branches use the clicked index to pick an entry.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.dorrorio.app.LoginActivity;
import tv.dorrorio.app.DorroRioApp;
import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.jvm.functions.Function2;
import tv.dorrorio.app.ui.player.PlayerActivity;
import kotlin.Lazy;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * One listener class serves every dialog, so the meaning of the three slots below depends entirely
 * on the action value.
 */
public final class ClickActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch; any value above 6 falls to the default branch.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The string always lands in third; the callback lands in first and obj lands in second.
     */
    public ClickActionListener(KeyEvent.Callback callback, Object obj, String str, int i) {
        this.action = i;
        this.first = callback;
        this.second = obj;
        this.third = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each branch assumes the slot types used when the listener was built; a mismatch fails
        // with a ClassCastException at click time.
        switch (this.action) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.first;
                LifecycleCoroutineScope loginScope = LifecycleScopes.getLifecycleScope(loginActivity);
                // The login task receives the string from third before the object from second, the
                // reverse of slot order.
                CoroutineUtils.launch(loginScope, null, new LoginTask(loginActivity, (String) this.third, (String) this.second, null), 3);
                return;
            case 1:
                // The dialog index i maps directly onto the subtitle list, so the list order must
                // match the items shown.
                SubtitleTrack subtitleOption = (SubtitleTrack) ((List) this.second).get(i);
                PlayerActivity playerActivity = (PlayerActivity) this.first;
                Toast.makeText(playerActivity, "Downloading subtitle…", 0).show();
                LifecycleCoroutineScope playerScope = LifecycleScopes.getLifecycleScope(playerActivity);
                CoroutineUtils.launch(playerScope, null, new DownloadSubtitleTask(playerActivity, subtitleOption, (String) this.third, null), 3);
                return;
            case 2:
                String input = ((EditText) this.first).getText().toString();
                SettingsFragment inputFragment = (SettingsFragment) this.second;
                LifecycleCoroutineScope inputScope = LifecycleScopes.getLifecycleScope(inputFragment.requireActivity());
                CoroutineUtils.launch(inputScope, null, new ApplyInputTask(inputFragment, input, (String) this.third, null), 3);
                return;
            case 3:
                SettingsFragment settingsFragment0 = (SettingsFragment) this.first;
                // The four flags are read by position: index 0 date, 1 clock, 2 weather, 3
                // fahrenheit.
                boolean[] zArr = (boolean[]) this.third;
                settingsFragment0.getRemoteStore().prefs.edit().putBoolean("date", zArr[0]).apply();
                settingsFragment0.getRemoteStore().prefs.edit().putBoolean("clock", zArr[1]).apply();
                settingsFragment0.getRemoteStore().prefs.edit().putBoolean("weather", zArr[2]).apply();
                settingsFragment0.getRemoteStore().prefs.edit().putBoolean("fahrenheit", zArr[3]).apply();
                DorroRioApp app = DorroRioApp.instance;
                // The refresh runs in the application's scope rather than the fragment's lifecycle
                // scope.
                CoroutineUtils.launch(app.scope, null, new RefreshClockTask(settingsFragment0, null), 3);
                Toast.makeText(((Context) this.second).getApplicationContext(), "Saved", 0).show();
                return;
            case 4:
                int size = ((List) this.first).size();
                RemoteButtonKey remoteButtonKey = (RemoteButtonKey) this.second;
                SettingsFragment settingsFragment = (SettingsFragment) this.third;
                // The list is laid out as mapping entries, then an add item, then a remove item.
                // With 3 entries, i 0 to 2 edits that entry's key, i 3 opens the capture dialog,
                // and i 4 clears the mapping.
                if (i < size) {
                    settingsFragment.showButtonPicker(remoteButtonKey, ((Number) ((Map.Entry) ((List) this.first).get(i)).getKey()).intValue());
                    return;
                }
                if (i != ((List) this.first).size()) {
                    RemoteButtonStore remoteButtonStore = (RemoteButtonStore) ((Lazy) settingsFragment.buttonMapStore).getValue();
                    // Removes the whole stored mapping for this button, then redraws the mapping
                    // dialog so the change shows.
                    remoteButtonStore.prefs.edit().remove(RemoteButtonStore.prefKey(remoteButtonKey)).apply();
                    settingsFragment.showButtonMappings(remoteButtonKey);
                    return;
                }
                Context requireContext = settingsFragment.requireContext();
                TextView textView = new TextView(requireContext);
                textView.setText("Press the remote button you want to use…\n\n(Arrows, OK, Back, Home, volume, power and number keys can't be changed.)");
                textView.setTextSize(15.0f);
                textView.setPadding(48, 32, 48, 8);
                Dialog dialog = settingsFragment.createDialogBuilder().setTitle("Add a button").setView(textView).setNegativeButton("Cancel", null).create();
                // Captures the next key press and assigns it to the button
                dialog.setOnKeyListener(new ButtonCaptureKeyListener(textView, settingsFragment, remoteButtonKey));
                dialog.show();
                return;
            case 5:
                SettingsFragment settingsFragment3 = (SettingsFragment) this.first;
                IptvSource iptvSource = (IptvSource) this.second;
                // Item 0 is the test entry, so every later item is shifted by one against the
                // button array.
                if (i != 0) {
                    RemoteButton remoteButton = ((RemoteButton[]) this.third)[i - 1];
                    RemoteAction[] remoteActions = RemoteAction.values();
                    AlertDialog.Builder builderSetTitle = settingsFragment3.createDialogBuilder().setTitle(remoteButton.label);
                    ArrayList arrayList = new ArrayList(remoteActions.length);
                    for (RemoteAction remoteAction : remoteActions) {
                        arrayList.add(remoteAction.label);
                    }
                    // The pre-checked item is the ordinal of the action stored for this source and
                    // button. The labels list follows RemoteAction.values(), so ordinals and
                    // positions line up.
                    builderSetTitle.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]),
                            ((SyncSectionStore) ((Lazy) settingsFragment3.probeStore).getValue()).getSection(iptvSource.getId(), remoteButton).ordinal(),
                            new ActionClickListener(settingsFragment3, iptvSource, remoteButton, remoteActions, 1)).show();
                    return;
                }
                settingsFragment3.showToast("Testing…");
                CoroutineUtils.launch(LifecycleScopes.getLifecycleScope(settingsFragment3.requireActivity()), null, new SourceTestTask(settingsFragment3, iptvSource, null), 3);
                return;
            case 6:
                String text = ((EditText) this.first).getText().toString();
                SettingsFragment settingsFragment4 = (SettingsFragment) this.third;
                // An empty entry clears the saved place and its coordinates instead of running a
                // search.
                if (text.length() == 0) {
                    settingsFragment4.getRemoteStore().prefs.edit().remove("placeName").remove("lat").remove("lon").apply();
                    DorroRioApp app2 = DorroRioApp.instance;
                    CoroutineUtils.launch(app2.scope, null, new ClearPlaceTask(settingsFragment4, null), 3);
                    return;
                }
                LifecycleCoroutineScope placeScope = LifecycleScopes.getLifecycleScope(settingsFragment4.requireActivity());
                CoroutineUtils.launch(placeScope, null, new PlaceSearchTask(settingsFragment4, text, (Context) this.second, null), 3);
                return;
            default:
                // Empty input is ignored; otherwise the callback gets the text and the channel's
                // number.
                String text2 = ((EditText) this.first).getText().toString();
                if (text2.length() > 0) {
                    Integer number = ((IptvChannel) this.second).getNumber();
                    ((Function2) this.third).invoke(text2, number);
                }
                return;
        }
    }

    /**
     * Argument order differs from the other constructor: the second argument fills third and the
     * third fills second.
     */
    public ClickActionListener(Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
    }
}
