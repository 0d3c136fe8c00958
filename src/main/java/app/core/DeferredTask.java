/*
 * Packs one of several deferred actions into a single Initializer whose invoke switches on kind.
 * The kind fixes what target and argument must be, because each branch casts them to its own
 * types. The branches build a pair list, a JSON alternative-name index or a player ProfileRequest,
 * run a settings sync, open a profile, test a regex, open a match or toggle a followed team. The
 * UI branches start coroutines through AppRuntime.launch and return Unit; the others return the
 * value they build.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.extractor.DefaultExtractorsFactory;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonConfiguration;

import tv.dorrorio.app.DorroRioApp;
import tv.dorrorio.app.ui.player.PlayerActivity;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredTask implements Initializer {
    /**
     * Chooses the branch in invoke; 0 to 6 each have a case, and any other value runs the
     * team-follow branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        DrmSessionManager resolved = null;
        switch (this.kind) {
            case 0:
                {
                    Object queue = this.target;
                    LoadTask loadTask = (LoadTask) this.argument;
                    // Returns a one-element list holding the target paired with the LoadTask.
                    return CollectionsKt.listOf(new Pair(queue, loadTask));
                }
            case 1:
                {
                    // Maps each alternative JSON name to the index of the element that declares
                    // it, in insertion order.
                    Map map = new LinkedHashMap<>();
                    Json reader = (Json) this.argument;
                    JsonConfiguration json = reader.getConfiguration();
                    SerialDescriptor serialDescriptor = (SerialDescriptor) this.target;
                    MapUtils.checkDescriptor(serialDescriptor, reader);
                    int e = serialDescriptor.getElementsCount();
                    for (int i = 0; i < e; i++) {
                        Iterable annotations = serialDescriptor.getElementAnnotations(i);
                        ArrayList collection = new ArrayList<>();
                        for (Object obj : annotations) {
                            // Only NamedValues annotations count; an element with none, or with
                            // more than one, is skipped at the next step.
                            if (obj instanceof NamedValues) {
                                collection.add(obj);
                            }
                        }
                        NamedValues namedValues = (NamedValues) (collection.size() == 1 ? collection.get(0) : null);
                        if (namedValues != null) {
                            String[] aliases = namedValues.names();
                            if (aliases != null) {
                                for (String str : aliases) {
                                    // Picks the wording for the error message: enum descriptors
                                    // say enum value and all others say property.
                                    String str2 = Intrinsics.areEqual(serialDescriptor.getKind(), SerialKind.ENUM.INSTANCE) ? "enum value" : "property";
                                    // Each alias may belong to one element only.
                                    if (map.containsKey(str)) {
                                        // For example, if element 0 names 'a' and 'b' and element
                                        // 2 also names 'b', reaching 'b' on element 2 throws with
                                        // both element names in the message.
                                        String message = "The suggested name '" + str + "' for " + str2 + " " + serialDescriptor.getElementName(i)
                                                + " is already one of the names for " + str2 + " "
                                                + serialDescriptor.getElementName(((Number) MapsKt.getValue(map, str)).intValue()) + " in " + serialDescriptor;
                                        Intrinsics.checkNotNullParameter(message, "shortMessage");
                                        String fullMessage = ErrorMessages.format(-1, message, null, null, null);
                                        throw new JsonNameException(fullMessage, message);
                                    }
                                    // A name repeated within one element's own list also trips the
                                    // check above, because its index is already stored by then.
                                    map.put(str, i);
                                }
                            }
                        }
                    }
                    // When no names are found at all, the shared empty map is returned instead of
                    // the empty LinkedHashMap.
                    return map.isEmpty() ? MapsKt.emptyMap() : map;
                }
            case 2:
                {
                    int defaultFlags = PlayerActivity.DEFAULT_FLAGS;
                    // The extractor factory gives the same DefaultExtractorsFactory to every
                    // BundledExtractorsAdapter it creates.
                    DefaultExtractorsFactory priority = new DefaultExtractorsFactory();
                    ProgressiveMediaExtractor.Factory admission = playerId -> new BundledExtractorsAdapter(priority);
                    Object lock = new Object();
                    RGSerializer httpCanceller = new RGSerializer();
                    Profile profile = (Profile) this.argument;
                    // getClass on source acts as a null check and throws NullPointerException if
                    // the profile has no source.
                    profile.source.getClass();
                    profile.source.getClass();
                    MediaItem.DrmConfiguration syncFn = profile.source.drmConfiguration;
                    DrmSessionManager holder;
                    // Without a DRM configuration, the request gets
                    // DrmSessionManager.DRM_UNSUPPORTED.
                    if (syncFn == null) {
                        holder = DrmSessionManager.DRM_UNSUPPORTED;
                    } else {
                        synchronized (lock) {
                            if (!syncFn.equals(null)) {
                                // A throwaway MediaItem with an empty URI carries the DRM
                                // configuration, so DefaultDrmSessionManagerProvider can build a
                                // manager for it.
                                resolved = new DefaultDrmSessionManagerProvider().get(new MediaItem.Builder().setUri(Uri.EMPTY).setDrmConfiguration(syncFn).build());
                            }
                            resolved.getClass();
                            holder = resolved;
                        }
                    }
                    DataSource.Factory generated = (DataSource.Factory) this.target;
                    // The DataSource.Factory comes from target and the Profile comes from
                    // argument.
                    return new ProfileRequest(profile, generated, admission, holder, httpCanceller);
                }
            case 3:
                {
                    SettingsFragment settingsFragment = (SettingsFragment) this.target;
                    Context applicationContext = settingsFragment.requireContext().getApplicationContext();
                    // A SessionToken argument makes hasSession true; any other AuthPayload makes
                    // it false.
                    boolean hasSession = (AuthPayload) this.argument instanceof SessionToken;
                    // Duration 0 is Toast.LENGTH_SHORT; the toast shows and the controls are
                    // disabled before SyncJob is launched in the app's scope.
                    Toast.makeText(applicationContext, "Syncing\u2026", 0).show();
                    settingsFragment.setControlsEnabled(false);
                    DorroRioApp instance = DorroRioApp.instance;
                    DorroRioApp app = instance;
                    SyncJob job = new SyncJob(hasSession, settingsFragment, applicationContext, null);
                    AppRuntime.launch(app.scope, null, job, 3);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ProfilePickerActivity profilePickerActivity = (ProfilePickerActivity) this.target;
                    boolean manageMode = profilePickerActivity.manageMode;
                    ProfileItem profileItem = (ProfileItem) this.argument;
                    // In manage mode a tap opens the profile options; otherwise it tries to open
                    // the profile.
                    if (manageMode) {
                        FlowUtils.showProfileOptions(profilePickerActivity, profileItem, new ProfileAction(profilePickerActivity, profileItem, 1));
                    } else {
                        Context context = ((ParentalControl) ((Lazy) profilePickerActivity.profilesLazy).getValue()).context;
                        long id = profileItem.id;
                        // Profile id 1 reads the plain parental preferences file; other ids use a
                        // file name built from the id by CoreUtils.concatLongSuffix.
                        SharedPreferences prefs = context.getSharedPreferences(id == 1L ? "parental"
                                : CoreUtils.concatLongSuffix(id, "parental_p"), 0);
                        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                        // A stored PIN means a PIN prompt comes first; without one, the profile
                        // opens directly in the activity's lifecycle scope.
                        if (prefs.getString("pin", null) != null) {
                            FlowUtils.showPinPrompt(profilePickerActivity, "PIN for " + profileItem.name, null, new PendingAction(9, profilePickerActivity, profileItem));
                        } else {
                            AppRuntime.launch(LifecycleScopes.lifecycleScope(profilePickerActivity), null, new OpenProfileTask(profilePickerActivity, profileItem, null), 3);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                // Returns a Boolean that is true when the regex matches anywhere in the string,
                // not only when it matches the whole string.
                return ((Regex) this.target).containsMatchIn((String) this.argument);
            case 6:
                {
                    MatchListFragment matchListFragment = (MatchListFragment) this.target;
                    Context context = matchListFragment.requireContext();
                    // The OpenMatchTask is launched in the scope of the fragment's view lifecycle
                    // owner, not the fragment's own.
                    LifecycleCoroutineScope io = LifecycleScopes.lifecycleScope(matchListFragment.getViewLifecycleOwner());
                    SportsMatch match = (SportsMatch) this.argument;
                    AppRuntime.launch(io, null, new OpenMatchTask(match, matchListFragment, context, null), 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    MatchListFragment matchListFragment2 = (MatchListFragment) this.target;
                    SportsRepository featured = matchListFragment2.getViewModel();
                    String team = (String) this.argument;
                    // The returned flag picks the toast text: true gives Following plus the team
                    // name, and false gives Unfollowed plus it.
                    boolean following = featured.toggleTeam(team);
                    Toast.makeText(matchListFragment2.requireContext(), (following ? "Following " : "Unfollowed ").concat(team), 0).show();
                    // The list is reloaded only when the selected filter is myTeamsFilter,
                    // compared by reference.
                    if (matchListFragment2.selectedFilter == matchListFragment2.myTeamsFilter) {
                        matchListFragment2.reloadMatches(false);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
