/*
 * Carries out settings menu entries for one SettingsFragment: invoke switches on the id given at
 * construction. Each branch either shows a dialog, dismisses the fragment, starts an activity,
 * launches a coroutine on the fragment's view lifecycle scope, or writes parental-control state.
 * Every parental change is written first and then followed by bumpVersion. The parental menu (id
 * 19) builds its entries from current state and hands them to IndexedActionListener, so the ids it
 * offers depend on whether a PIN exists, the hideAdult preference, the locked categories and the
 * unlock profile id.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.LoginActivity;
import tv.dorrorio.app.R;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import kotlin.Result;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * One action per settings menu entry, picked by actionId. Some entries pass a new SettingsAction
 * with another id to a PIN prompt, so that id runs only after the PIN is accepted (13 to 28, 14 to
 * 24, 15 to 27, 16 to 25, 18 to 23). Renumbering an id means changing both places. Every branch
 * returns Unit.INSTANCE.
 */
public final class SettingsAction implements Initializer {
    /**
     * Selects the branch in invoke; ids 0 to 28 have their own cases, and any other value runs the
     * default SettingsJob.
     */
    public final int actionId;
    /**
     * Supplies the context, preference stores, dialogs and navigation for every branch.
     */
    public final SettingsFragment fragment;

    public SettingsAction(SettingsFragment settingsFragment, int n) {
        this.actionId = n;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke() {
        // Each action id stands for one entry of the settings menus.
        switch (this.actionId) {
            case 0: {
                // The preselected item is the stored "dns" index, which is 0 when unset, so this
                // array order must match the indexes already saved.
                String[] dnsOptions = {"System (default)", "Google (secure)", "Cloudflare (secure)", "Quad9 (secure)"};
                SettingsFragment fragment = this.fragment;
                fragment.createDialogBuilder().setTitle("DNS")
                        .setSingleChoiceItems((CharSequence[]) dnsOptions, fragment.getDisplayPrefs().prefs.getInt("dns", 0), new DialogClickListener(5, fragment, dnsOptions))
                        .show();
                return Unit.INSTANCE;
            }
            case 1: {
                SettingsFragment fragment = this.fragment;
                Fragment baseFragment = fragment.getParentFragment();
                IptvFragment iptvFragment;
                // The source setup screen opens only when this dialog sits inside an IptvFragment;
                // otherwise the branch only dismisses.
                if (baseFragment instanceof IptvFragment) {
                    iptvFragment = (IptvFragment) baseFragment;
                } else {
                    iptvFragment = null;
                }
                if (iptvFragment != null) {
                    SourceSetupFragment sourceSetupFragment = new SourceSetupFragment();
                    View view = iptvFragment.contextBar;
                    // contextBar must have been set before this entry is used; otherwise
                    // throwUninitialized is called with "contextBar".
                    if (view == null) {
                        NullChecks.throwUninitialized("contextBar");
                        throw null;
                    }
                    // 8 is View.GONE, which hides the bar while the setup fragment fills the
                    // content container.
                    view.setVisibility(8);
                    FragmentManager fragmentStack = iptvFragment.getChildFragmentManager();
                    fragmentStack.getClass();
                    FragmentTransaction transaction = fragmentStack.beginTransaction();
                    transaction.replace(R.id.iptv_content_container, sourceSetupFragment, null);
                    if (!transaction.isAddToBackStackAllowed()) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    // The transaction is added to the back stack, so Back returns to the previous
                    // content of iptv_content_container.
                    transaction.addToBackStack("profile-action");
                    transaction.commit();
                }
                // Runs on both paths, so the settings dialog closes even when no setup screen was
                // opened.
                fragment.dismiss();
                return Unit.INSTANCE;
            }
            case 2: {
                this.fragment.showRemoteButtonsMenu();
                return Unit.INSTANCE;
            }
            case 3: {
                SettingsFragment fragment = this.fragment;
                fragment.getClass();
                String text = "";
                Object result;
                try {
                    File logFile = ErrorLog.file;
                    // A missing or nonexistent log file leaves result null, and the dialog then
                    // shows "No problems recorded."
                    if (logFile != null) {
                        if (!logFile.exists()) {
                            logFile = null;
                        }
                        if (logFile != null) {
                            List lines = FilesKt.readLines(logFile, Charsets.UTF_8);
                            int n = lines.size();
                            List tail;
                            // Only the last 80 lines are kept: with 100 lines, i runs from 20 to
                            // 99 and copies 80 lines; 80 lines or fewer are copied whole.
                            if (80 >= n) {
                                tail = CollectionUtils.toList(lines);
                            } else {
                                ArrayList lastLines = new ArrayList<>(80);
                                for (int i = n - 80; i < n; i++) {
                                    lastLines.add(lines.get(i));
                                }
                                tail = lastLines;
                            }
                            result = CollectionUtils.joinToString((Iterable) tail, "\n", null, null, null, 62);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                }
                catch (Throwable throwable) {
                    // A read failure becomes a Result.Failure, which the next line maps to null,
                    // so a failed read shows the same placeholder as an empty log.
                    result = CoroutineUtils.createFailure(throwable);
                }
                String log = (String) (result instanceof Result.Failure ? null : result);
                if (log != null) {
                    text = log;
                }
                // A log made only of whitespace also counts as empty.
                String message = StringHelpers.isBlank(text) ? "No problems recorded." : text;
                fragment.createDialogBuilder().setTitle("Error log").setMessage(message).setPositiveButton("Close", null)
                        .setNeutralButton("Clear", new ClearLogListener()).show();
                return Unit.INSTANCE;
            }
            case 4: {
                SettingsFragment object = this.fragment;
                object.getClass();
                // The version, Android release, SDK level and device model are read when the entry
                // is opened, so the text reflects the running device.
                StringBuilder stringBuilder = new StringBuilder("DorroRio \u2014 Premium media player for Android TV\n\nVersion  1.0.0 (build 1)\n");
                stringBuilder.append("Android  " + Build.VERSION.RELEASE + "  (SDK " + Build.VERSION.SDK_INT + ")");
                stringBuilder.append('\n');
                stringBuilder.append("Device   " + Build.MANUFACTURER + " " + Build.MODEL);
                stringBuilder.append("\n\nA media player only \u2014 it does not provide any content.\nPlays your own M3U / M3U8, Xtream, Stalker / MAG playlists\nand XMLTV guide. Cloud sync via Firebase.\n");
                if (!StringHelpers.isBlank("YOUR_TMDB_API_KEY")) {
                    stringBuilder.append("\nThis product uses the TMDB API but is not endorsed or certified by TMDB.\n");
                }
                if (!StringHelpers.isBlank("")) {
                    stringBuilder.append("Subtitles provided by OpenSubtitles.com.\n");
                }
                String about = stringBuilder.toString();
                Context context = object.requireContext();
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("About DorroRio").setMessage(about)
                        .setPositiveButton("OK", null).show();
                return Unit.INSTANCE;
            }
            case 5: {
                SettingsFragment fragment = this.fragment;
                // The dialog is dismissed before the profile picker starts.
                fragment.dismiss();
                Context context = fragment.requireContext();
                fragment.startActivity(new Intent(context, ProfilePickerActivity.class));
                return Unit.INSTANCE;
            }
            case 6: {
                SettingsFragment fragment = this.fragment;
                // The profile list dialog is built in a coroutine tied to the view lifecycle
                // owner, not the fragment itself.
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(fragment.getViewLifecycleOwner()), null, new ShowProfilesDialog(fragment, null), 3);
                return Unit.INSTANCE;
            }
            case 7: {
                SettingsFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                // Signing out runs only through SettingsDialogListener mode 1 on the positive
                // button; Cancel does nothing.
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Sign out?").setMessage("Your sources and watch history are removed from this TV. They stay in your account and come back when you sign in again.").setPositiveButton("Sign out", new SettingsDialogListener(fragment, 1)).setNegativeButton("Cancel", null).show();
                return Unit.INSTANCE;
            }
            case 8: {
                SettingsFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                // Deletion runs only through SettingsDialogListener mode 6 after this second
                // confirmation.
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Delete your account?").setMessage("This permanently deletes your account and everything stored in the cloud (sources, credentials, watch history, settings). Data on this TV is removed too. This cannot be undone.").setPositiveButton("Delete forever", new SettingsDialogListener(fragment, 6)).setNegativeButton("Cancel", null).show();
                return Unit.INSTANCE;
            }
            case 9: {
                SettingsFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                fragment.startActivity(new Intent(context, LoginActivity.class));
                fragment.dismiss();
                // The host activity is finished, so Back from the login screen does not return to
                // it.
                fragment.requireActivity().finish();
                return Unit.INSTANCE;
            }
            case 10: {
                SettingsFragment fragment = this.fragment;
                fragment.getClass();
                SourceRequest[] pages = SourceRequest.values();
                ArrayList shownPages = new ArrayList<>();
                for (SourceRequest page : pages) {
                    // The sports page is offered only when sports are enabled, and the series page
                    // is left out when movies and series are combined.
                    if ((page != SourceRequest.SPORTS || fragment.getDisplayPrefs().isSportsEnabled()) && (page != SourceRequest.SERIES || !fragment.getDisplayPrefs().isCombinedVod())) {
                        shownPages.add(page);
                    }
                }
                ArrayList labels = new ArrayList<>(IterablesKt.sizeOrDefault(shownPages, 10));
                int size = shownPages.size();
                int index = 0;
                while (index < size) {
                    Object item = shownPages.get(index);
                    index++;
                    SourceRequest page = (SourceRequest) item;
                    // With combined VOD, the movies page is labelled "VOD" because it also covers
                    // series.
                    labels.add(page == SourceRequest.MOVIES && fragment.getDisplayPrefs().isCombinedVod() ? "VOD" : page.title);
                }
                String[] labelArray = (String[]) labels.toArray(new String[0]);
                // The index is taken in the filtered list, not in SourceRequest.values(). If the
                // current startup page was filtered out, indexOf gives -1 and no item starts
                // checked.
                int n = shownPages.indexOf(fragment.getNavigator().getStartupTab().getValue());
                Context context = fragment.requireContext();
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Startup Page")
                        .setSingleChoiceItems((CharSequence[]) labelArray, n, new DialogClickListener(shownPages, fragment))
                        .setNegativeButton("Cancel", null).show();
                return Unit.INSTANCE;
            }
            case 11: {
                this.fragment.dismiss();
                return Unit.INSTANCE;
            }
            case 12: {
                SettingsFragment fragment = this.fragment;
                // Reached from the parental menu only when no PIN exists, so no current PIN is
                // asked for.
                PinDialogs.showPinInput(fragment.requireContext(), "New PIN", "Digits only, up to 8. Asked when this profile is opened.", new SetPinListener(fragment, 0));
                return Unit.INSTANCE;
            }
            case 13: {
                SettingsFragment fragment = this.fragment;
                fragment.requestPin("Current PIN", new SettingsAction(fragment, 28));
                return Unit.INSTANCE;
            }
            case 14: {
                SettingsFragment fragment = this.fragment;
                fragment.requestPin("Current PIN", new SettingsAction(fragment, 24));
                return Unit.INSTANCE;
            }
            case 15: {
                SettingsFragment fragment = this.fragment;
                // Showing adult categories again needs the PIN and continues in id 27, while
                // hiding them takes effect at once without a PIN.
                if (fragment.getParentalStore().getPrefs().getBoolean("hideAdult", false)) {
                    fragment.requestPin("PIN to show adult categories", new SettingsAction(fragment, 27));
                } else {
                    ParentalControl parentalControl = fragment.getParentalStore();
                    parentalControl.getPrefs().edit().putBoolean("hideAdult", true).apply();
                    // Bumped after the preference write so that anything reading the version sees
                    // the new hideAdult value.
                    parentalControl.bumpVersion();
                    fragment.showToast("Adult categories hidden");
                }
                return Unit.INSTANCE;
            }
            case 16: {
                SettingsFragment fragment = this.fragment;
                fragment.requestPin("PIN", new SettingsAction(fragment, 25));
                return Unit.INSTANCE;
            }
            case 17: {
                SettingsFragment fragment = this.fragment;
                ParentalControl parentalControl = fragment.getParentalStore();
                // -1 clears the temporary unlock that id 23 records and that id 19 compares with
                // the active profile id.
                parentalControl.profileId = -1L;
                parentalControl.bumpVersion();
                fragment.showToast("Hidden again");
                return Unit.INSTANCE;
            }
            case 18: {
                SettingsFragment fragment = this.fragment;
                fragment.requestPin("PIN", new SettingsAction(fragment, 23));
                return Unit.INSTANCE;
            }
            case 19: {
                SettingsFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                ArrayList labels = new ArrayList<>();
                ArrayList actions = new ArrayList<>();
                // The first entries depend on whether a PIN exists: one "Set a PIN" entry, or a
                // "Change PIN" and "Remove PIN" pair.
                if (!fragment.getParentalStore().hasPin()) {
                    // addEntry fills labels and actions in step, and IndexedActionListener runs
                    // actions at the clicked index, so the two lists must stay aligned.
                    SettingsFragment.addEntry(labels, actions, "Set a PIN", new SettingsAction(fragment, 12));
                } else {
                    SettingsFragment.addEntry(labels, actions, "Change PIN", new SettingsAction(fragment, 13));
                    SettingsFragment.addEntry(labels, actions, "Remove PIN", new SettingsAction(fragment, 14));
                }
                SettingsFragment.addEntry(labels, actions,
                        "Hide adult categories:  ".concat(fragment.getParentalStore().getPrefs().getBoolean("hideAdult", false) ? "ON" : "OFF"),
                        new SettingsAction(fragment, 15));
                SettingsFragment.addEntry(labels, actions, "Choose categories to hide\u2026", new SettingsAction(fragment, 16));
                // The hide-again or show-for-now entry appears only when something is hidden,
                // either through hideAdult or through locked categories.
                if (fragment.getParentalStore().getPrefs().getBoolean("hideAdult", false) || !fragment.getParentalStore().getLockedCategories().isEmpty()) {
                    ParentalControl parentalControl = fragment.getParentalStore();
                    // An unlock counts only while profileId is the active profile.
                    if (parentalControl.profileId == parentalControl.settings.getActiveId()) {
                        SettingsFragment.addEntry(labels, actions, "Hide them again", new SettingsAction(fragment, 17));
                    } else {
                        SettingsFragment.addEntry(labels, actions, "Show hidden categories for now", new SettingsAction(fragment, 18));
                    }
                }
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog)
                        .setTitle("Parental controls \u2014 " + fragment.getProfileRepository().getActiveProfile().getValue().name)
                        .setItems((CharSequence[]) labels.toArray(new String[0]), new IndexedActionListener(3, actions))
                        .setNegativeButton("Close", null).show();
                return Unit.INSTANCE;
            }
            case 20: {
                this.fragment.dismiss();
                return Unit.INSTANCE;
            }
            case 21: {
                SettingsFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                String[] options = {"Show date", "Show time", "Show weather", "Use \u00b0F instead of \u00b0C"};
                boolean[] checked = {fragment.getRemoteStore().prefs.getBoolean("date", true), fragment.getRemoteStore().prefs.getBoolean("clock", true),
                        fragment.getRemoteStore().prefs.getBoolean("weather", true), fragment.getRemoteStore().prefs.getBoolean("fahrenheit", false)};
                // ToggleListener and the Save listener receive the same checked array, so Save
                // works from whatever that array holds when it is pressed.
                new ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Clock & weather").setMultiChoiceItems((CharSequence[]) options, checked, new ToggleListener(checked)).setPositiveButton("Save", new ClickActionListener(fragment, checked, context, 3)).setNeutralButton("Time format / location\u2026", new SettingsDialogListener(fragment, 5)).setNegativeButton("Cancel", null).show();
                return Unit.INSTANCE;
            }
            case 22: {
                this.fragment.dismiss();
                return Unit.INSTANCE;
            }
            case 23: {
                SettingsFragment fragment = this.fragment;
                ParentalControl parentalControl = fragment.getParentalStore();
                // Ties the unlock to the active profile, which the parental menu compares against;
                // the field lives in memory only, so a restart hides the categories again.
                parentalControl.profileId = parentalControl.settings.getActiveId();
                parentalControl.bumpVersion();
                // The toast states the in-memory lifetime described above.
                fragment.showToast("Shown until you restart the app");
                return Unit.INSTANCE;
            }
            case 24: {
                SettingsFragment fragment = this.fragment;
                ParentalControl parentalControl = fragment.getParentalStore();
                // Removing the stored PIN also resets profileId to -1, so any temporary unlock
                // ends together with the PIN.
                parentalControl.getPrefs().edit().remove("pin").apply();
                parentalControl.profileId = -1L;
                parentalControl.bumpVersion();
                fragment.showToast("PIN removed");
                return Unit.INSTANCE;
            }
            case 25: {
                SettingsFragment fragment = this.fragment;
                // Category selection runs in a coroutine on the view lifecycle scope, and only
                // after the PIN check in id 16.
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(fragment.getViewLifecycleOwner()), null, new HideCategoriesTask(fragment, null), 3);
                return Unit.INSTANCE;
            }
            case 26: {
                SettingsFragment fragment = this.fragment;
                String userId = fragment.getSyncController().userId();
                // With no signed-in user id the entry does nothing.
                if (userId != null) {
                    // A key already stored for this user means encrypted sync is on, so the dialog
                    // offers "Sync now" instead of asking for the password.
                    boolean bl = fragment.getKeyStore().loadKey(userId) != null;
                    if (bl) {
                        fragment.createDialogBuilder().setTitle("Encrypted sync is on")
                                .setMessage("Your source logins, parental PINs, OpenSubtitles logins and settings are encrypted with a key that only your password can open, then synced to your other TVs.")
                                .setPositiveButton("Sync now", new SettingsDialogListener(fragment, 3)).setNegativeButton("Close", null)
                                .show();
                    } else {
                        Context context = fragment.requireContext();
                        TextView passwordView = new EditText(context);
                        passwordView.setHint("Your account password");
                        passwordView.setSingleLine(true);
                        // 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so
                        // the typed characters are masked.
                        passwordView.setInputType(129);
                        Context layoutContext = fragment.requireContext();
                        LinearLayout layout = new LinearLayout(layoutContext);
                        // setPadding takes raw pixels, so the inset does not scale with screen
                        // density.
                        layout.setPadding(48, 16, 48, 0);
                        layout.addView(passwordView);
                        fragment.createDialogBuilder().setTitle("Turn on encrypted sync")
                                .setMessage("Enter your account password once. It opens the encryption key on this TV; it is not stored.")
                                .setView(layout).setPositiveButton("Turn on", new ClickActionListener(passwordView, fragment, userId, 2))
                                .setNegativeButton("Cancel", null).show();
                    }
                }
                return Unit.INSTANCE;
            }
            case 27: {
                SettingsFragment fragment = this.fragment;
                ParentalControl parentalControl = fragment.getParentalStore();
                // Reached only after the PIN prompt in id 15, because showing adult categories is
                // the locked direction.
                parentalControl.getPrefs().edit().putBoolean("hideAdult", false).apply();
                parentalControl.bumpVersion();
                fragment.showToast("Adult categories are shown");
                return Unit.INSTANCE;
            }
            case 28: {
                SettingsFragment fragment = this.fragment;
                PinDialogs.showPinInput(fragment.requireContext(), "New PIN", "Digits only, up to 8. Asked when this profile is opened.", new SetPinListener(fragment, 0));
                return Unit.INSTANCE;
            }
            default: {
                SettingsFragment fragment = this.fragment;
                // Any id without its own case launches SettingsJob on the view lifecycle scope.
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(fragment.getViewLifecycleOwner()), null, new SettingsJob(fragment, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
