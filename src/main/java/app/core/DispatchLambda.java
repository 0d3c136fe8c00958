/*
 * Packs many small callbacks into one ResultCallback2: the constructor fixes caseId, a receiver
 * and a payload, and invoke casts both to the types that case expects. The database cases take a
 * SQLiteConnection and insert the payload through the receiver's adapter. The PIN cases compare a
 * typed PIN with a salt:hash string kept in SharedPreferences, and cases 10 and 11 handle
 * remote-button data. Any caseId outside 0 to 11 falls to the watch-history insert.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.sqlite.SQLiteConnection;

import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import tv.dorrorio.app.data.db.entity.WatchLaterEntity;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/**
 * One callback whose behaviour is chosen by caseId. Most cases return Unit, case 10 returns a
 * Pair of key code and action, or null, and case 11 returns a String or null.
 */
public final class DispatchLambda implements ResultCallback2 {
    public final int caseId;
    public final Object payload;
    public final Object receiver;

    public DispatchLambda(int caseId, Object receiver, Object payload) {
        this.caseId = caseId;
        this.receiver = receiver;
        this.payload = payload;
    }

    /**
     * Fixes caseId at 10. The RemoteButtonStore argument is not stored, so only the key and the
     * JSON object reach invoke.
     */
    public DispatchLambda(RemoteButtonStore config, RemoteButtonKey receiver, JSONObject payload) {
        this.caseId = 10;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object input) {
        Object result = null;
        Unit unit = Unit.INSTANCE;
        Object obj = this.receiver;
        Object payload = this.payload;
        switch (this.caseId) {
            case 0:
                ((RefreshScheduler) obj).handler.removeCallbacks((Runnable) payload);
                return unit;
            case 1:
                // Cases 1, 2, 3, 5, 6 and the default each require a non-null connection, which
                // checkNotNullParameter enforces before the insert runs.
                SQLiteConnection _connection = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                ((DatabaseDao) obj).insertAdapter.insert(_connection, (List) payload);
                return unit;
            case 2:
                SQLiteConnection _connection2 = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection2, "_connection");
                ((DatabaseDaoImpl) obj).insertAdapter.insert(_connection2, (ArrayList) payload);
                return unit;
            case 3:
                SQLiteConnection _connection3 = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection3, "_connection");
                ((ProfileDao) obj).__insertAdapterOfProfileEntity.insert(_connection3, (List) payload);
                return unit;
            case 4:
                // Case 4 ignores the Throwable, fails with NullPointerException if payload is
                // null, and otherwise delivers null to the ResultSink.
                Throwable it2 = (Throwable) input;
                payload.getClass();
                ((ResultSink) obj).deliver(null);
                return unit;
            case 5:
                SQLiteConnection _connection4 = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection4, "_connection");
                ((ProfileStoreImpl) obj).favoriteInsertAdapter.insert(_connection4, (ProfileFavoriteEntity) payload);
                return unit;
            case 6:
                SQLiteConnection _connection5 = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection5, "_connection");
                ((ProfileStoreImpl) obj).watchLaterInsertAdapter.insert(_connection5, (WatchLaterEntity) payload);
                return unit;
            case 7:
                String data2 = (String) input;
                // Case 7 confirms a new PIN: the input is the second entry and receiver holds the
                // first. On a match the PIN is stored; either way a toast reports the outcome.
                Intrinsics.checkNotNullParameter(data2, "again");
                String pin = (String) obj;
                boolean matches = data2.equals(pin);
                SettingsFragment fragment = (SettingsFragment) payload;
                String message;
                if (matches) {
                    ParentalControl parental = fragment.getParentalStore();
                    parental.getClass();
                    Intrinsics.checkNotNullParameter(pin, "pin");
                    // The salt is System.nanoTime written in hex, and the stored value is salt, a
                    // colon, then hashKey(salt, pin). For instance, a nanoTime of 255 gives salt
                    // ff and a value starting ff:.
                    long nanoTime = System.nanoTime();
                    CharsKt.checkRadix(16);
                    String hexString = Long.toString(nanoTime, 16);
                    Intrinsics.checkNotNullExpressionValue(hexString, "toString(...)");
                    parental.getPrefs().edit().putString("pin", hexString + ":" + ParentalControl.hashKey(hexString, pin)).apply();
                    parental.bumpVersion();
                    message = "PIN set";
                } else {
                    message = "PINs didn't match";
                }
                fragment.showToast(message);
                return unit;
            case 8:
                String pin2 = (String) input;
                // Case 8 checks the typed PIN against the fragment's parental prefs and runs the
                // Initializer held in payload only on success.
                Intrinsics.checkNotNullParameter(pin2, "pin");
                SettingsFragment settingsFragment = (SettingsFragment) obj;
                ParentalControl parentalStore = settingsFragment.getParentalStore();
                parentalStore.getClass();
                String stored = parentalStore.getPrefs().getString("pin", null);
                boolean verified;
                if (stored == null) {
                    // With no stored PIN every input passes, so an unset PIN never blocks the
                    // action.
                    verified = true;
                } else {
                    // stored value is "salt:hash"
                    List parts = StringsKt.split(stored, new String[]{":"}, false, 2);
                    String salt = (String) parts.get(0);
                    // The split keeps at most two parts, so later colons stay inside the hash. A
                    // stored value with no colon is compared against an empty hash.
                    String hash = (String) (1 < parts.size() ? parts.get(1) : "");
                    verified = Intrinsics.areEqual(ParentalControl.hashKey(salt, pin2), hash);
                }
                if (verified) {
                    ((Initializer) payload).invoke();
                } else {
                    Toast.makeText(settingsFragment.requireContext().getApplicationContext(), "Wrong PIN", 0).show();
                }
                return unit;
            case 9:
                String pin3 = (String) input;
                int i = ProfilePickerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(pin3, "pin");
                ProfilePickerActivity profilePickerActivity = (ProfilePickerActivity) obj;
                ParentalControl parental3 = (ParentalControl) ((Lazy) profilePickerActivity.profilesLazy).getValue();
                ProfileItem profileData = (ProfileItem) payload;
                parental3.getClass();
                Context context = parental3.context;
                long profileId = profileData.id;
                // Profile id 1 reads the prefs file parental; any other id reads a file whose name
                // CoreUtils.concatLongSuffix builds from the id and parental_p.
                SharedPreferences prefs = context.getSharedPreferences(profileId == 1L ? "parental" : CoreUtils.concatLongSuffix(profileId, "parental_p"), 0);
                Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                String stored2 = prefs.getString("pin", null);
                boolean verified2;
                if (stored2 == null) {
                    verified2 = true;
                } else {
                    // Both calls split at the first colon. With no colon, the whole string is the
                    // salt and the expected hash is empty, the same as case 8.
                    String obj3 = StringsKt.substringBefore(stored2, ':', stored2);
                    String hashed = ParentalControl.hashKey(obj3, pin3);
                    String next = StringsKt.substringAfter(stored2, ':', "");
                    verified2 = Intrinsics.areEqual(hashed, next);
                }
                if (verified2) {
                    // On success, ProfileSelectTask is launched in the activity's lifecycle scope
                    // for the chosen profile; a wrong PIN only shows a toast.
                    Builders.launch(LifecycleScopes.lifecycleScope(profilePickerActivity), null, new ProfileSelectTask(profilePickerActivity, profileData, null), 3);
                } else {
                    Toast.makeText(profilePickerActivity, "Wrong PIN", 0).show();
                }
                return unit;
            case 10:
                JSONObject object = (JSONObject) payload;
                String key = (String) input;
                Object remoteButton;
                try {
                    // A missing key or a name that is not a ButtonAction constant ends up as a
                    // Failure, which then becomes a null result.
                    String string = object.getString(key);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    remoteButton = ButtonAction.valueOf(string);
                } catch (Throwable th) {
                    remoteButton = CoroutineUtils.createFailure(th);
                }
                if (remoteButton instanceof Result.Failure) {
                    remoteButton = null;
                }
                ButtonAction remoteButton2 = (ButtonAction) remoteButton;
                if (remoteButton2 != null) {
                    RemoteButtonKey buttonKey = (RemoteButtonKey) obj;
                    // Only an action whose mode equals the receiver RemoteButtonKey is kept; any
                    // other action yields null, as a failed lookup does.
                    if (remoteButton2.mode == buttonKey) {
                        Intrinsics.checkNotNull(key);
                        // The JSON key itself is the button code, so key 23 mapped to a matching
                        // action gives Pair(23, action). parseInt runs outside the try, so a
                        // non-numeric key throws NumberFormatException.
                        Integer index = Integer.parseInt(key);
                        result = new Pair(index, remoteButton2);
                    }
                }
                return result;
            case 11:
                String k = (String) input;
                Intrinsics.checkNotNullParameter(k, "k");
                RemoteButtonStore remoteButtonStore2 = (RemoteButtonStore) obj;
                remoteButtonStore2.getClass();
                // Case 11 replaces the part after the first underscore: for k prefix_42, with 42
                // mapped to name in payload, it returns prefix_name.
                int separator = StringsKt.indexOf(k, '_', 0, false);
                if (separator >= 0) {
                    String after = k.substring(separator + 1);
                    Intrinsics.checkNotNullExpressionValue(after, "substring(...)");
                    Long remoteButtonKey = NumberParser.parseLongOrNull(after);
                    if (remoteButtonKey != null) {
                        String str = (String) ((Map) payload).get(remoteButtonKey);
                        // A numeric suffix that is not a key of the map gives null. A key with no
                        // underscore, or with a non-numeric suffix, is returned unchanged.
                        if (str == null) {
                            return result;
                        }
                        String substring = k.substring(0, separator + 1);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        return substring.concat(str);
                    }
                }
                return k;
            default:
                // Every caseId not listed above, including negatives, inserts a WatchHistoryEntity
                // through the ClockSourceImpl adapter.
                SQLiteConnection _connection6 = (SQLiteConnection) input;
                Intrinsics.checkNotNullParameter(_connection6, "_connection");
                ((ClockSourceImpl) obj).insertAdapter.insert(_connection6, (WatchHistoryEntity) payload);
                return unit;
        }
    }
}
