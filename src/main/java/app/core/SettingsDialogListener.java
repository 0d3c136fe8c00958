/*
 * One click listener for the settings screen's dialogs. Its kind, fixed at construction, chooses
 * which dialog it serves, and which is the clicked item's index. Several branches open a follow-up
 * dialog wired to a new listener of this class with another kind, for example 0 leading to 7 and 2
 * leading to 9, so the kinds form chains. Settings are written through SharedPreferences editors
 * with apply(), and longer work such as sign-out, account deletion, syncing and refreshing is
 * launched as coroutines.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.R;
import tv.dorrorio.app.DorroRioApp;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kinds 0 to 10 have their own branches; any other value falls to the default, which refreshes
     * settings.
     */
    public final int kind;
    public final SettingsFragment screen;

    public SettingsDialogListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.screen = settingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface d, int which) {
        switch (this.kind) {
            // Appearance menu: item 0 opens the accent chooser, item 1 the interface size picker,
            // and any other index the text size picker.
            case 0:
                SettingsFragment settingsFragment = this.screen;
                switch (which) {
                    case 0:
                        List palettes = AccentPalette.palettes;
                        // Builds one label per palette in palette order, so the index chosen under
                        // kind 7 maps straight back through accents.get(which).
                        ArrayList arrayList = new ArrayList(CollectionHelpers.collectionSizeOrDefault(palettes, 10));
                        Iterator it = palettes.iterator();
                        while (it.hasNext()) {
                            AccentSwatch accentColor = (AccentSwatch) it.next();
                            SpannableString spannableString = new SpannableString("\u25CF   ".concat(accentColor.name));
                            // Both spans cover index 0 to 1, which is only the leading dot; it is
                            // tinted with the palette's primary colour and drawn 1.5 times larger
                            // than the name.
                            spannableString.setSpan(new ForegroundColorSpan(accentColor.primary), 0, 1, 33);
                            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 1, 33);
                            arrayList.add(spannableString);
                        }
                        // The current accent index is preselected, and a choice is handled by kind
                        // 7.
                        settingsFragment.createDialogBuilder().setTitle("Colour").setSingleChoiceItems((CharSequence[]) arrayList.toArray(new CharSequence[0]), settingsFragment.getDisplayPrefs().getAccentIndex(), new SettingsDialogListener(settingsFragment, 7)).show();
                        break;
                    case 1:
                        // Stored percentages default to 100 when unset; the picked value goes to
                        // PercentPickerCallback, kind 1 here and kind 2 for text size.
                        settingsFragment.showPercentPicker("Interface size", new int[]{85, 90, 100, 110, 125}, settingsFragment.getDisplayPrefs().prefs.getInt("uiZoom", 100), new PercentPickerCallback(settingsFragment, 1));
                        break;
                    default:
                        settingsFragment.showPercentPicker("Text size", new int[]{85, 100, 115, 130, 140}, settingsFragment.getDisplayPrefs().prefs.getInt("textPct", 100), new PercentPickerCallback(settingsFragment, 2));
                        break;
                }
                return;
            case 1:
                // Sign-out: when a user id exists, its cloud keys and synced preferences are
                // cleared first; then the sync controller signs out and a SignOutTask runs.
                SettingsFragment settingsFragment2 = this.screen;
                WatchStore watchStore = settingsFragment2.getWatchStore();
                settingsFragment2.dismiss();
                String uid = settingsFragment2.getSyncController().getUid();
                // With no user id the per-user cleanup is skipped, but sign-out and the task still
                // run.
                if (uid != null) {
                    Koin koinApp = GlobalContext.INSTANCE.get();
                    ((CloudKeyStore) koinApp.get(JvmClassMappingKt.getKotlinClass(CloudKeyStore.class), null, null)).clearKeys(uid);
                    Koin koinApp2 = GlobalContext.INSTANCE.get();
                    ((SettingsSyncer) koinApp2.get(JvmClassMappingKt.getKotlinClass(SettingsSyncer.class), null, null)).getSyncPrefs(uid).edit().clear().apply();
                }
                // Signing out also drops the pending token refresh, so it cannot run after sign-out.
                settingsFragment2.getSyncController().signOut();
                DorroRioApp dorroRioApp = DorroRioApp.instance;
                // Launched on the application's scope rather than on the fragment's view lifecycle
                // scope used by kinds 3 and 11, after the screen has already been dismissed.
                CoroutineHelpers.launch(dorroRioApp.scope, null, new SignOutTask(settingsFragment2, null, watchStore, null), 3);
                return;
            case 2:
                // Layout menu: item 0 opens the VOD layout chooser, item 2 toggles in-app
                // trailers, and item 1 or any other index toggles the sports tab.
                SettingsFragment settingsFragment3 = this.screen;
                switch (which) {
                    case 0:
                        String[] strArr = {"Separate Movies and Series tabs", "One VOD tab (everything together)"};
                        // Preselects 1 when VOD is combined and 0 otherwise, the same mapping that
                        // kind 9 reads back.
                        settingsFragment3.createDialogBuilder().setTitle("Movies & series  \u2014  use one VOD tab if the split looks wrong for your provider").setSingleChoiceItems((CharSequence[]) strArr, settingsFragment3.getDisplayPrefs().isCombinedVod() ? 1 : 0, new SettingsDialogListener(settingsFragment3, 9)).show();
                        break;
                    case 1:
                    default:
                        NotificationHelper displayPrefs = settingsFragment3.getDisplayPrefs();
                        // The new value is the inverse of the current one; the toast reads the
                        // preference again after apply(), which already holds the new value in
                        // memory.
                        boolean z2 = !settingsFragment3.getDisplayPrefs().isSportsEnabled();
                        SharedPreferences.Editor edit = displayPrefs.prefs.edit();
                        edit.putBoolean("showSports", z2);
                        edit.apply();
                        settingsFragment3.showToast(settingsFragment3.getDisplayPrefs().isSportsEnabled() ? "Sports tab shown" : "Sports tab hidden");
                        settingsFragment3.dismissDialog();
                        break;
                    case 2:
                        NotificationHelper displayPrefs2 = settingsFragment3.getDisplayPrefs();
                        // An unset preference counts as true, so the first toggle turns in-app
                        // trailers off.
                        boolean z3 = !settingsFragment3.getDisplayPrefs().prefs.getBoolean("trailerInApp", true);
                        SharedPreferences.Editor edit2 = displayPrefs2.prefs.edit();
                        edit2.putBoolean("trailerInApp", z3);
                        edit2.apply();
                        settingsFragment3.showToast(settingsFragment3.getDisplayPrefs().prefs.getBoolean("trailerInApp", true) ? "Trailers play inside DorroRio" : "Trailers open in another app");
                        break;
                }
                return;
            case 3:
                SettingsFragment settingsFragment4 = this.screen;
                settingsFragment4.showToast("Syncing\u2026");
                CoroutineHelpers.launch(LifecycleScopes.lifecycleScopeOf(settingsFragment4.getViewLifecycleOwner()), null, new SyncNowTask(settingsFragment4, null), 3);
                return;
            case 4:
                // Item 0 maps to BROWSE and any other index to PLAYER.
                RemoteButtonKey remoteButtonKey = which == 0 ? RemoteButtonKey.BROWSE : RemoteButtonKey.PLAYER;
                this.screen.showButtonMappings(remoteButtonKey);
                return;
            case 5:
                SettingsFragment settingsFragment6 = this.screen;
                Context requireContext = settingsFragment6.requireContext();
                SharedPreferences remotePrefs = settingsFragment6.getRemoteStore().prefs;
                // A missing or null stored place name becomes the empty string, and a blank one is
                // shown as Automatic.
                String placeName = "";
                String storedName = remotePrefs.getString("placeName", "");
                if (storedName != null) {
                    placeName = storedName;
                }
                String location = StringsKt.isBlank(placeName) ? "Automatic" : placeName;
                // timeFormat indexes the three labels, so stored values must stay within 0 to 2,
                // as kind 10 writes them; clicks on this dialog's items go to DialogClickListener
                // kind 7.
                new ConfirmDialogBuilder(requireContext, R.style.DorroRioDialog).setTitle("Clock & weather").setItems((CharSequence[]) new String[]{"Time format: " + Arrays.asList(new String[]{"Follow TV", "12-hour", "24-hour"}).get(settingsFragment6.getRemoteStore().prefs.getInt("timeFormat", 0)), "Location: ".concat(location)}, new DialogClickListener(7, requireContext, settingsFragment6)).show();
                return;
            case 6:
                SettingsFragment settingsFragment7 = this.screen;
                WatchStore watchStore2 = settingsFragment7.getWatchStore();
                // requireContext() is called before dismiss() because it throws for a fragment
                // that is no longer attached; the application context then serves the toast and
                // the deletion task.
                Context applicationContext = settingsFragment7.requireContext().getApplicationContext();
                settingsFragment7.dismiss();
                Toast.makeText(applicationContext, "Deleting account\u2026", 0).show();
                DorroRioApp dorroRioApp2 = DorroRioApp.instance;
                CoroutineHelpers.launch(dorroRioApp2.scope, null, new DeleteAccountTask(settingsFragment7, watchStore2, applicationContext, null), 3);
                return;
            case 7:
                // Accent choice: which must be a valid palette index. The palette's name, not its
                // index, is stored, and the static primary and secondary colours are updated at
                // once for any code that reads them.
                SettingsFragment settingsFragment8 = this.screen;
                SharedPreferences.Editor editor = settingsFragment8.getDisplayPrefs().prefs.edit();
                List accents = AccentPalette.palettes;
                editor.putString("accentName", ((AccentSwatch) accents.get(which)).name).apply();
                AccentPalette.primaryColor = ((AccentSwatch) accents.get(which)).primary;
                AccentPalette.secondaryColor = ((AccentSwatch) accents.get(which)).secondary;
                d.dismiss();
                // Only when an activity is attached is the screen closed and the activity
                // recreated; without one, the preference and static colours are still set.
                Activity activity = settingsFragment8.getActivity();
                if (activity != null) {
                    settingsFragment8.dismiss();
                    activity.recreate();
                    return;
                }
                return;
            case 8:
                this.screen.showRemoteButtonsMenu();
                return;
            case 9:
                SettingsFragment settingsFragment10 = this.screen;
                NotificationHelper displayPrefs3 = settingsFragment10.getDisplayPrefs();
                // Item 1 means one combined VOD tab and any other index separate tabs, matching
                // the preselection in kind 2; both this chooser and the parent dialog are then
                // closed.
                boolean z4 = which == 1;
                SharedPreferences.Editor edit3 = displayPrefs3.prefs.edit();
                edit3.putBoolean("combinedVod", z4);
                edit3.apply();
                d.dismiss();
                settingsFragment10.dismissDialog();
                return;
            case 10:
                // The clicked index is stored as is, so the label order in kind 5 defines what it
                // means.
                this.screen.getRemoteStore().prefs.edit().putInt("timeFormat", which).apply();
                d.dismiss();
                return;
            default:
                SettingsFragment settingsFragment11 = this.screen;
                // The default kind refreshes settings on the fragment's view lifecycle scope.
                CoroutineHelpers.launch(LifecycleScopes.lifecycleScopeOf(settingsFragment11.getViewLifecycleOwner()), null, new SettingsRefreshTask(settingsFragment11, null), 3);
                return;
        }
    }
}
