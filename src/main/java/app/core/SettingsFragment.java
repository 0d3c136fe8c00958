/*
 * Builds a full-screen settings dialog with a 380 dp scrolling panel at the trailing edge. The
 * constructor creates one lazy holder per service, and onCreateView reads the current auth state,
 * active profile and several stores to build a column of rows with createSettingRow. Each row's
 * click is bound to a numbered SettingsAction, ToolsRowAction, LazyRowAction or DeferredTask. The
 * show* helpers open follow-up dialogs through createDialogBuilder, and confirmThen gates an
 * action behind the parental PIN. rowsPanel is shared state: onCreateView sets it and
 * setControlsEnabled reads it.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.auth.FirebaseUser;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SettingsFragment extends BaseDialogFragment {

    /**
     * Each of these Object fields holds a kotlin Lazy. Getters cast it to Lazy and then to a
     * service type, so a type mismatch surfaces at the getter call, not in the constructor. Field
     * names do not match those types; for example, themeStore yields ProfileRepository and
     * profileStore yields Navigator.
     */
    public final Object syncController;
    public final Object accountStore;
    public final Object profileStore;
    public final Object subtitlesStore;
    public final Object themeStore;
    public final Object lazyHelper;
    public final Object remoteStore;
    public final Object parentalStore;
    public final Object trackerStore;
    public final Object startupStore;
    public final Object sportsStore;
    public final Object vodStore;
    public final Object displayPrefs;
    public final Object buttonMapStore;
    public final Object cryptoStore;
    public final Object hubStore;
    public final Object probeStore;
    public final Object dnsStore;

    public SettingsFragment() {
        // SYNCHRONIZED runs each holder's injector at most once, even if it is first read from
        // several threads. The SettingsInjector number selects what is resolved: numbers 3 to 20
        // are used here, and 0 to 2 in onCreateView.
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.syncController = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 12));
        this.accountStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 13));
        this.profileStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 14));
        this.subtitlesStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 15));
        this.themeStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 16));
        // This is the only holder built with LazyThreadSafetyMode.NONE. It wraps injector 3 in a
        // ScopedProvider instead of using it directly.
        this.lazyHelper = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new ScopedProvider(this, new SettingsInjector(this, 3), 8));
        this.remoteStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 17));
        this.parentalStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 18));
        this.trackerStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 19));
        this.startupStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 20));
        this.sportsStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 4));
        this.vodStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 5));
        this.displayPrefs = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 6));
        this.buttonMapStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 7));
        this.cryptoStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 8));
        this.hubStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 9));
        this.probeStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 10));
        this.dnsStore = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 11));
    }

    /**
     * The first read of any holder runs its injector; later reads return the same instance.
     */
    public final AuthRepository getSyncController() {
        return (AuthRepository) ((Lazy) this.syncController).getValue();
    }

    public final WeatherRepository getRemoteStore() {
        return (WeatherRepository) ((Lazy) this.remoteStore).getValue();
    }

    public final ParentalControl getParentalStore() {
        return (ParentalControl) ((Lazy) this.parentalStore).getValue();
    }

    public final NotificationHelper getDisplayPrefs() {
        return (NotificationHelper) ((Lazy) this.displayPrefs).getValue();
    }

    /**
     * Reads accountStore, which holds the CloudSyncManager. This static form takes the fragment as
     * an argument.
     */
    public static final CloudSyncManager getSettingsState(SettingsFragment settingsFragment) {
        return (CloudSyncManager) ((Lazy) settingsFragment.accountStore).getValue();
    }

    /**
     * f is the display density, so at 2.0 the row gets 32 px side padding, 24 px top and bottom
     * padding and a 16 px bottom margin. The same initializer goes to both the click and key
     * listeners, so either route triggers the row's action.
     */
    public static LinearLayout createSettingRow(Context context, float f, String str, String str2, Initializer initializer) {
        LinearLayout layout = CoreUtils.newLinearLayout(context, 1);
        int i2 = (int) (16 * f);
        int i3 = (int) (12 * f);
        layout.setPadding(i2, i3, i2, i3);
        layout.setFocusable(true);
        // Not focusable in touch mode, so remote or D-pad navigation can land on the row while a
        // tap clicks it without first moving focus.
        layout.setFocusableInTouchMode(false);
        layout.setBackground(IntCodes.rowBackground(layout.getResources().getDisplayMetrics().density));
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, height of its two text lines.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = (int) (8 * f);
        layout.setLayoutParams(layoutParams);
        layout.setOnClickListener(new RowClickListener(0, initializer));
        layout.setOnKeyListener(new RowKeyListener(initializer, 2));
        layout.setOnFocusChangeListener(new RowFocusListener(4));
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(15.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(-1);
        layout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText(str2);
        textView2.setTextSize(11.0f);
        textView2.setTextColor(-7829351);
        textView2.setPadding(0, (int) (2 * f), 0, 0);
        layout.addView(textView2);
        return layout;
    }

    /**
     * Appends the label and its action at the same index of two parallel lists. Callers must keep
     * both lists in step so that position i in one pairs with position i in the other.
     */
    public static final void addEntry(ArrayList arrayList, ArrayList arrayList2, String str, Initializer initializer) {
        arrayList.add(str);
        arrayList2.add(initializer);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        // Every size below is dp times this density, truncated to int; for example, the 380 dp
        // panel at density 1.5 is 570 px wide.
        float f = context.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(-872415216); // 0xCC000010
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(false);
        frameLayout.setOnClickListener(new ClickHandler(this, 9));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        int i3 = (int) (28 * f);
        int i4 = (int) (32 * f);
        linearLayout.setPadding(i3, i4, i3, i4);
        // The column and scroll view are clickable, so taps on the panel are consumed there and
        // reach the backdrop's ClickHandler only outside it.
        linearLayout.setClickable(true);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(-15592932);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength((int) (36 * f));
        scrollView.setClickable(true);
        // 262144 is FOCUS_AFTER_DESCENDANTS: the rows get focus before the scroll view itself.
        scrollView.setDescendantFocusability(262144);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (380 * f), -1);
        // 8388613 is Gravity.END, which pins the panel to the trailing edge at full height.
        layoutParams.gravity = 8388613;
        scrollView.setLayoutParams(layoutParams);
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
        // Both values are read once. Rows below show the auth state and profile as they were when
        // the view was built.
        AuthPayload def = getSyncController().getAuthState().getValue();
        ProfileItem profileItem = getProfileRepository().getActiveProfile().getValue();
        // Stored before the rows are added, so setControlsEnabled can reach them later.
        this.rowsPanel = linearLayout;
        TextView textView = new TextView(context);
        textView.setTextSize(28.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(-1);
        textView.setGravity(17);
        // Shape 1 is GradientDrawable.OVAL, which gives the initials a circle filled with the
        // profile's colour.
        textView.setText(profileItem.initials());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(FlowUtils.profileColor(profileItem.colorIdx));
        textView.setBackground(gradientDrawable);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (72 * f), (int) (72 * f));
        layoutParams2.bottomMargin = (int) (12 * f);
        textView.setLayoutParams(layoutParams2);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setTextSize(16.0f);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setTextColor(-1);
        textView2.setText(profileItem.name);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.addView(textView2);
        TextView textView3 = new TextView(context);
        textView3.setTextSize(12.0f);
        textView3.setTextColor(-7829351);
        // Only two auth states are handled: a SessionToken shows its accountLabel, SignedOut shows
        // a fixed text, and any other value throws AbortSignal. A new state type therefore needs a
        // branch here. z also decides which account rows appear below.
        boolean z = def instanceof SessionToken;
        String str;
        if (z) {
            str = ((SessionToken) def).accountLabel;
        } else {
            if (!Intrinsics.areEqual(def, SignedOut.INSTANCE)) {
                throw new AbortSignal(0);
            }
            str = "Not signed in — no cloud sync";
        }
        textView3.setText(str);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.bottomMargin = (int) (24 * f);
        textView3.setLayoutParams(layoutParams3);
        linearLayout.addView(textView3);
        View view = new View(context);
        view.setBackgroundColor(587202559); // 0x22FFFFFF
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, (int) (1 * f));
        layoutParams4.bottomMargin = (int) (16 * f);
        view.setLayoutParams(layoutParams4);
        linearLayout.addView(view);
        linearLayout.addView(createSettingRow(context, f, "Manage Sources", "Add, edit, or remove your playlists", new SettingsAction(this, 1)));
        linearLayout.addView(createSettingRow(context, f, "Switch profile", "Who's watching?", new SettingsAction(this, 5)));
        linearLayout.addView(createSettingRow(context, f, "Manage profiles", "Add, rename or remove viewers", new SettingsAction(this, 6)));
        // The DeferredTask receives the same auth snapshot, def, that chose the subtitle text.
        linearLayout.addView(createSettingRow(context, f, "Sync Now", z ? "Refresh content + sync your account" : "Refresh content from your playlists", new DeferredTask(3, this, def)));
        // A signed-in session gets Sign Out and Delete Account; otherwise a single Sign In row is
        // added.
        if (z) {
            linearLayout.addView(createSettingRow(context, f, "Sign Out", "Removes this account's data from this TV", new SettingsAction(this, 7)));
            linearLayout.addView(createSettingRow(context, f, "Delete Account", "Permanently erase your account and cloud data", new SettingsAction(this, 8)));
        } else {
            linearLayout.addView(createSettingRow(context, f, "Sign In", "Sync your sources to the cloud", new SettingsAction(this, 9)));
        }
        SourceRequest sourceRequest = ((Navigator) ((Lazy) this.profileStore).getValue()).getStartupTab().getValue();
        // Only the label is adjusted: a saved SPORTS tab with sports disabled reads "Opens to Live
        // TV on launch".
        linearLayout.addView(createSettingRow(context, f, "Startup Page", CoreUtils.concat3("Opens to ", sourceRequest == SourceRequest.SPORTS && !getDisplayPrefs().isSportsEnabled() ? "Live TV" : sourceRequest.label, " on launch"), new SettingsAction(this, 10)));
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        // These three holders are local and are created again on every onCreateView. Each is also
        // handed to its row's LazyRowAction, so the click sees the value already resolved here.
        Lazy subtitlesHolder = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 0));
        ((OpenSubtitles) subtitlesHolder.getValue()).getClass();
        linearLayout.addView(createSettingRow(context, f, "Subtitles account", ((OpenSubtitles) subtitlesHolder.getValue()).isSignedIn() ? "Signed in as ".concat(((OpenSubtitles) subtitlesHolder.getValue()).username()) : "Sign in to OpenSubtitles", new LazyRowAction(this, subtitlesHolder, 1)));
        Lazy tmdbHolder = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 1));
        TmdbClient tmdbClient = (TmdbClient) tmdbHolder.getValue();
        Intrinsics.checkNotNullParameter(tmdbClient, "tmdb");
        // There are three outcomes. A stored key that decrypts to non-blank text means the user's
        // own key; otherwise, if hasApiKey() is true, shared access is used; else the row prompts
        // for a key. A null stored value is treated as the empty string before decrypting.
        String storedKey = tmdbClient.prefs.getString("key", "");
        linearLayout.addView(createSettingRow(context, f, "TMDB (metadata)", !StringsKt.isBlank(ValueCrypto.decrypt(storedKey != null ? storedKey : "")) ? "Using your own TMDB key" : tmdbClient.hasApiKey() ? "Using DorroRio's shared access · tap to use your own" : "Add your TMDB key to enable posters, cast and trailers", new LazyRowAction(this, tmdbHolder, 0)));
        Lazy trackerHolder = CoroutineUtils.lazy(lazyMode, new SettingsInjector(this, 2));
        TrackerSyncManager trackerSyncManager = (TrackerSyncManager) trackerHolder.getValue();
        Intrinsics.checkNotNullParameter(trackerSyncManager, "hub");
        // Only trackers with a non-blank access token count as linked. If none are linked, the off
        // text is shown; otherwise each linked tracker is mapped by ActionDispatcher2(5) and
        // joined with " · ".
        Iterable iterable = (Iterable) trackerSyncManager.getTrackers();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (!StringsKt.isBlank(((RemoteApiClient) obj).getAccessToken())) {
                arrayList.add(obj);
            }
        }
        linearLayout.addView(createSettingRow(context, f, "Watch trackers", arrayList.isEmpty() ? "Trakt · Simkl · AniList — off until you link one" : TextUtils2.concat("Linked: ", CollectionUtils.joinToString(arrayList, " · ", null, null, new ActionDispatcher2(5), 30)), new LazyRowAction(this, trackerHolder, 2)));
        linearLayout.addView(createSettingRow(context, f, "Parental controls", getParentalStore().hasPin() ? "PIN set · tap to manage" : "PIN, hide adult categories", new SettingsAction(this, 19)));
        linearLayout.addView(createSettingRow(context, f, "Clock & weather", "Date, time and weather in the top bar", new SettingsAction(this, 21)));
        // This is a fresh isSignedIn() check, separate from the SessionToken test on def above, so
        // the two can disagree.
        if (getSyncController().isSignedIn()) {
            String userId = getSyncController().currentUserId();
            CloudKeyStore cloudKeyStore = (CloudKeyStore) ((Lazy) this.cryptoStore).getValue();
            String status;
            // Encryption shows On only when a user id exists and the key store returns a key for
            // it. A null user id counts as Off.
            if (userId != null) {
                if (cloudKeyStore.loadKey(userId) != null) {
                    status = "On — logins, PINs and settings are encrypted before they leave this TV";
                } else {
                    status = "Off on this TV — enter your password to turn it on";
                }
            } else {
                cloudKeyStore.getClass();
                status = "Off on this TV — enter your password to turn it on";
            }
            linearLayout.addView(createSettingRow(context, f, "Encrypted sync", status, new SettingsAction(this, 26)));
            FirebaseUser verify = getSyncController().auth.getCurrentUser();
            // The verify row appears when Firebase has no current user or that user's e-mail is
            // not yet verified.
            if (verify == null || !verify.isEmailVerified()) {
                linearLayout.addView(createSettingRow(context, f, "Verify your e-mail", "Not verified yet — tap to send the confirmation link", new SettingsAction(this, 29)));
            }
        }
        linearLayout.addView(createSettingRow(context, f, "Source tools", "Test connection, choose what syncs and when", new ToolsRowAction(this, 0)));
        linearLayout.addView(createSettingRow(context, f, "Appearance", "Colour, interface size, text size", new ToolsRowAction(this, 1)));
        linearLayout.addView(createSettingRow(context, f, "Display & tabs", CoreUtils.concat3(getDisplayPrefs().isCombinedVod() ? "One VOD tab" : "Movies + Series tabs", " · Sports ", getDisplayPrefs().isSportsEnabled() ? "on" : "off"), new ToolsRowAction(this, 2)));
        linearLayout.addView(createSettingRow(context, f, "Network & DNS", "Secure DNS if your provider blocks names", new SettingsAction(this, 0)));
        linearLayout.addView(createSettingRow(context, f, "Remote buttons", "Assign actions to your remote's extra buttons", new SettingsAction(this, 2)));
        linearLayout.addView(createSettingRow(context, f, "Error log", "Recent problems, to help fix playback issues", new SettingsAction(this, 3)));
        linearLayout.addView(createSettingRow(context, f, "About DorroRio", "Version 1.0.0 (build 1)", new SettingsAction(this, 4)));
        frameLayout.addView(scrollView);
        // View.post queues the task on the main thread, so it runs after this method returns and
        // the frame is attached.
        frameLayout.post(new PostedViewTask(linearLayout, 5));
        return frameLayout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for both axes, making the dialog window fill the screen.
                // Either the dialog or its window may be null, hence the two checks.
                window.setLayout(-1, -1);
            }
        }
    }

    public final ProfileRepository getProfileRepository() {
        return (ProfileRepository) ((Lazy) this.themeStore).getValue();
    }

    private final RemoteButtonStore getRemoteButtons() {
        return (RemoteButtonStore) ((Lazy) this.buttonMapStore).getValue();
    }

    private final SyncSectionStore getProbeStore() {
        return (SyncSectionStore) ((Lazy) this.probeStore).getValue();
    }

    public final ConfirmDialogBuilder createDialogBuilder() {
        return new ConfirmDialogBuilder(requireContext(), tv.dorrorio.app.R.style.DorroRioDialog);
    }

    /**
     * An IptvFragment is told the panel closed before dismissal. The parent fragment is used if it
     * is one; otherwise the first IptvFragment in the activity's fragment manager is used. If none
     * is found, the panel is simply dismissed.
     */
    public final void dismissDialog() {
        Fragment baseFragment = getParentFragment();
        IptvFragment iptvFragment = baseFragment instanceof IptvFragment ? (IptvFragment) baseFragment : null;
        if (iptvFragment == null) {
            // Fall back to the first IPTV screen hosted by the activity
            FragmentActivity watchStore = getActivity();
            if (watchStore != null) {
                FragmentActivity fragmentHost = watchStore;
                if (fragmentHost != null) {
                    List fragments = fragmentHost.getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        Iterator it = ((Iterable) fragments).iterator();
                        while (it.hasNext()) {
                            Object fragment = it.next();
                            if (fragment instanceof IptvFragment) {
                                iptvFragment = (IptvFragment) fragment;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (iptvFragment != null) {
            iptvFragment.onSettingsClosed();
        }
        dismiss();
    }

    /**
     * Row 0 is "Test connection", and row i is built from remoteButtons[i-1] with its sync status
     * for source s. The summary is cut before its first " (" or kept whole if there is none, so
     * "Done (12 items)" becomes "Done".
     */
    public final void showSourceMenu(final IptvSource s) {
        RemoteButton[] remoteButtons = RemoteButton.values();
        String[] firstItems = {"Test connection"};
        ArrayList arrayList = new ArrayList(remoteButtons.length);
        for (RemoteButton remoteButton : remoteButtons) {
            SyncProgress syncProgress = getProbeStore().getStatus(s.getId(), remoteButton);
            arrayList.add(remoteButton.label + ": " + StringsKt.substringBefore(syncProgress.summary, " (", syncProgress.summary));
        }
        // copyOf pads the one-element array with nulls up to size + 1, and the loop fills slots 1
        // onward. The copy keeps the String[] runtime type, so the later cast succeeds.
        Object[] items = Arrays.copyOf(firstItems, arrayList.size() + 1);
        int index = 1;
        for (int i = 0; i < arrayList.size(); i++) {
            items[index] = arrayList.get(i);
            index++;
        }
        Intrinsics.checkNotNull(items);
        createDialogBuilder().setTitle(s.getName()).setItems((String[]) items, new ClickActionListener(this, remoteButtons, s, 5)).setPositiveButton("Close", null).show();
    }

    public final void showRemoteButtonsMenu() {
        createDialogBuilder().setTitle("Remote buttons").setItems(new String[]{"While browsing", "While watching a video"}, new SettingsDialogListener(this, 4)).setPositiveButton("Close", null).show();
    }

    /**
     * Entries are sorted by EntryComparator(23), and sortedEntries also goes to the listener so
     * indices line up. With three mappings, items 0 to 2 are the entries, 3 is "Add a button…" and
     * 4 is "Reset to defaults".
     */
    public final void showButtonMappings(RemoteButtonKey button) {
        Set entries = getRemoteButtons().getMappings(button).entrySet();
        List sortedEntries = CollectionUtils.sortWith(new EntryComparator(23), (Iterable) entries);
        Iterable iterable = sortedEntries;
        ArrayList arrayList = new ArrayList(IterablesKt.sizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            arrayList.add(KeyNames.label(((Number) entry.getKey()).intValue()) + "  →  " + ((ButtonAction) entry.getValue()).label);
        }
        // The two fixed items are appended after the mappings, so their positions shift with the
        // mapping count.
        ArrayList withAdd = CollectionUtils.append(arrayList, "＋  Add a button…");
        createDialogBuilder().setTitle(button == RemoteButtonKey.BROWSE ? "Buttons while browsing" : "Buttons while watching").setItems((String[]) CollectionUtils.append(withAdd, "Reset to defaults").toArray(new String[0]), new ClickActionListener(sortedEntries, this, button, 4)).setPositiveButton("Back", new SettingsDialogListener(this, 8)).show();
    }

    /**
     * The choices are NONE first, then every ButtonAction whose mode equals button, in enum order.
     * The ButtonChoiceListener receives the same list, so a picked index maps back to its action.
     */
    public final void showButtonPicker(RemoteButtonKey button, int keyCode) {
        Collection noneList = (Collection) CollectionUtils.listOf(ButtonAction.NONE);
        RemoteButtonStore remoteButtons = getRemoteButtons();
        remoteButtons.getClass();
        ButtonAction[] allActions = ButtonAction.values();
        ArrayList arrayList = new ArrayList();
        for (ButtonAction action : allActions) {
            if (action.mode == button) {
                arrayList.add(action);
            }
        }
        ArrayList choices = CollectionUtils.concat(noneList, arrayList);
        ButtonAction current = getRemoteButtons().getAction(button, keyCode);
        AlertDialog.Builder builderTitle = createDialogBuilder().setTitle(KeyNames.label(keyCode) + " button");
        ArrayList arrayList2 = new ArrayList(IterablesKt.sizeOrDefault(choices, 10));
        Iterator it = choices.iterator();
        while (it.hasNext()) {
            ButtonAction action = (ButtonAction) it.next();
            arrayList2.add(action == ButtonAction.NONE ? "Nothing (remove)" : action.label);
        }
        String[] strArr = (String[]) arrayList2.toArray(new String[0]);
        // If the current action is not among the choices, indexOf returns -1, and the first row,
        // "Nothing (remove)", is preselected instead.
        int selectedIndex = choices.indexOf(current);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        builderTitle.setSingleChoiceItems(strArr, selectedIndex, new ButtonChoiceListener(this, button, keyCode, choices)).show();
    }

    /**
     * Each level is labelled "N%". For levels {80, 100, 120} with current 100, row 1 is checked.
     */
    public final void showPercentPicker(String title, int[] levels, int current, ResultCallback2 onSelected) {
        AlertDialog.Builder builderTitle = createDialogBuilder().setTitle(title);
        ArrayList arrayList = new ArrayList(levels.length);
        for (int i2 : levels) {
            arrayList.add(i2 + "%");
        }
        String[] strArr = (String[]) arrayList.toArray(new String[0]);
        int length = levels.length;
        int i3 = 0;
        while (true) {
            if (i3 >= length) {
                // When current matches no level, -1 leaves every row unchecked in the
                // single-choice list.
                i3 = -1;
                break;
            } else if (current == levels[i3]) {
                break;
            } else {
                i3++;
            }
        }
        builderTitle.setSingleChoiceItems(strArr, i3, new DialogClickListener(8, onSelected, levels)).show();
    }

    public final void showToast(String message) {
        // 0 is Toast.LENGTH_SHORT. The application context is used rather than the fragment's
        // context.
        Toast.makeText(requireContext().getApplicationContext(), message, 0).show();
    }

    /**
     * With no parental PIN set, the action runs at once. With one set, message becomes the prompt
     * title, and the action waits for the PIN check.
     */
    public final void confirmThen(String message, Initializer action) {
        if (!getParentalStore().hasPin()) {
            action.invoke();
        } else {
            FlowUtils.showPinPrompt(requireContext(), message, null, new DispatchLambda(8, this, action));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The platform translucent, title-less full-screen theme is applied in onCreate, before
        // any view is built.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /** The panel's column of rows, set by onCreateView. */
    public LinearLayout rowsPanel;

    /** Enables or disables every row while a sync or an account task runs. */
    public final void setControlsEnabled(boolean enabled) {
        // Does nothing until onCreateView has set rowsPanel. Only direct children are toggled, and
        // that includes the avatar, labels and divider as well as the rows.
        LinearLayout panel = this.rowsPanel;
        if (panel == null) {
            return;
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Asks for the parental PIN; action runs only after the right PIN (DispatchLambda case 8). */
    public final void requestPin(String title, Initializer action) {
        // Unlike confirmThen, this always shows the prompt, even when hasPin() is false.
        FlowUtils.showPinPrompt(requireContext(), title, null, new DispatchLambda(8, this, action));
    }

    /** The hosting activity, which the account tasks leave for the login screen. */
    public final WatchStore getWatchStore() {
        return (WatchStore) requireActivity();
    }

    /** After another profile was made active: close the panel and rebuild the screens for it. */
    public final void refreshProfiles() {
        // dismissDialog runs first so the IPTV screen is notified before recreate. getActivity can
        // be null once the fragment is detached, hence the check.
        dismissDialog();
        android.app.Activity activity = getActivity();
        if (activity != null) {
            activity.recreate();
        }
    }

    /** The saved sources (Source tools). */
    public final DatabaseProvider getRepository() {
        // Fetched from Koin's global container on every call rather than through a lazy field, so
        // each call performs a lookup.
        return org.koin.core.context.GlobalContext.INSTANCE.get().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(DatabaseProvider.class), null, null);
    }

    /** Counts of what a source holds (SourceInfoDialogJob). */
    public final SyncServices getVodRepository() {
        return (SyncServices) ((Lazy) this.vodStore).getValue();
    }

    public final CloudKeyStore getKeyStore() {
        return (CloudKeyStore) ((Lazy) this.cryptoStore).getValue();
    }

    public final SettingsSyncer getSettingsSyncer() {
        return (SettingsSyncer) ((Lazy) this.startupStore).getValue();
    }

    /**
     * This is the same profileStore holder that onCreateView reads for the startup tab.
     */
    public final Navigator getNavigator() {
        return (Navigator) ((Lazy) this.profileStore).getValue();
    }
}
