/*
 * Keeps parental-control settings for whichever profile is active, opening that profile's
 * SharedPreferences file again on every call, so a profile switch changes what is read at once.
 * isBlocked combines three checks in order: a per-profile unlock that lifts all blocks, an
 * exact-name locked set, and an optional adult-name pattern. Writers are expected to call
 * bumpVersion so observers of versionFlow learn that settings changed. hashKey turns a username
 * and password into a SHA-256 hex string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.SetsKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * ParentalControl — PIN + locked categories stored in a profile-specific SharedPreferences
 * file: "parental" for profile 1, "parental_p" + id for every other profile.
 *
 * Per profile:
 *   pin: String or null
 *   locked: Set<String> of blocked category names (exact match)
 *   hideAdult: bool — block the adult-pattern categories
 */
public final class ParentalControl {
    public final Context context;
    public final ProfileRepository settings;

    /**
     * A change counter exposed read-only through versionFlow; its value only matters as a signal
     * that something changed.
     */
    public final MutableStateFlow<Integer> version = StateFlowKt.MutableStateFlow(0);
    public final StateFlow<Integer> versionFlow = FlowKt.asStateFlow(version);

    /** Profile for which all blocks are lifted, or -1. */
    public volatile long profileId = -1;

    public ParentalControl(Context context, ProfileRepository settings) {
        this.context = context;
        this.settings = settings;
    }

    public SharedPreferences getPrefs() {
        long id = settings.getActiveId();
        // Profile 1 reads the file "parental", while profile 7, for example, reads "parental_p7".
        return context.getSharedPreferences(id == 1L ? "parental" : "parental_p" + id, Context.MODE_PRIVATE);
    }

    public void bumpVersion() { version.setValue(((Number) version.getValue()).intValue() + 1); }

    public boolean hasPin() { return getPrefs().getString("pin", null) != null; }

    @SuppressWarnings("unchecked")
    public Set<String> getLockedCategories() {
        SharedPreferences preferences = getPrefs();
        Set empty = SetsKt.emptySet();
        Set<String> saved = preferences.getStringSet("locked", empty);
        // A missing or null stored set becomes an empty set, so callers can test membership
        // directly.
        return CollectionUtils.toSet(saved != null ? saved : empty);
    }

    public boolean isBlocked(String categoryName) {
        long pid = settings.getActiveId();
        // When profileId equals the active profile, every category passes, including adult ones.
        if (profileId == pid) return false;
        if (getLockedCategories().contains(categoryName)) return true;
        SharedPreferences p = getPrefs();
        // The pattern needs a non-letter or string edge on both sides, so "Adult Movies" matches
        // but "Essex News" does not.
        if (p.getBoolean("hideAdult", false) && ADULT_PATTERN.matcher(categoryName).find()) return true;
        return false;
    }

    /**
     * Generic throw that lets checked exceptions from the digest escape without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static final Pattern ADULT_PATTERN = Pattern.compile("(?i)(^|[^a-z])(xxx|adult|porn|sex|erotic|nsfw|18\\s*\\+|hentai|playboy|brazzers|milf|nude)([^a-z]|$)");

    public static String hashKey(String username, String password) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            // Username and password are joined with "|" and then encoded as UTF-8 before hashing.
            byte[] bytes = (username + "|" + password).getBytes(Charsets.UTF_8);
            // Lower-case hex, two digits a byte.
            StringBuilder hex = new StringBuilder();
            // SHA-256 yields 32 bytes, so the result is 64 characters; Formatter treats a negative
            // byte as unsigned, so -1 becomes "ff".
            for (byte b : digest.digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
