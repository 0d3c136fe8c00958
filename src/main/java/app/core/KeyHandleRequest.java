/*
 * Parcelable request that pairs a key handle with an optional challenge and app id. equals and
 * hashCode call key methods directly, so they rely on the key being non-null, while both strings
 * may be null and are compared as values. toString renders the request as JSON and leaves out
 * absent parts. writeToParcel serialises the same three fields.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyHandleRequest extends AbstractParcelable {
    public static final Parcelable.Creator<KeyHandleRequest> CREATOR = new ParcelCreator(18);
    public final KeyHandleInfo key;
    public final String challenge;
    public final String appId;

    public KeyHandleRequest(KeyHandleInfo keyHandleInfo, String str, String str2) {
        Checks.checkNotNull(keyHandleInfo);
        this.key = keyHandleInfo;
        this.challenge = str;
        this.appId = str2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyHandleRequest)) {
            return false;
        }
        KeyHandleRequest keyHandleRequest = (KeyHandleRequest) o;
        // A null challenge matches only a null challenge; appId below follows the same rule, and
        // key is compared with its own equals.
        String str = this.challenge;
        if (str == null) {
            if (keyHandleRequest.challenge != null) {
                return false;
            }
        } else if (!str.equals(keyHandleRequest.challenge)) {
            return false;
        }
        if (!this.key.equals(keyHandleRequest.key)) {
            return false;
        }
        String str2 = this.appId;
        if (str2 == null) {
            if (keyHandleRequest.appId != null) {
                return false;
            }
        } else if (!str2.equals(keyHandleRequest.appId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.challenge;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.appId;
        // Gives the same value as Arrays.hashCode over challenge, key and appId: start at 1, then
        // multiply by 31 and add each hash, with null counting as 0. Example: both strings null
        // and a key hash of 5 gives ((31+0)*31+5)*31+0 = 966*31 = 29946.
        return (this.key.hashCode() + ((hashCode + 31) * 31)) * 31 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        try {
            JSONObject jSONObject = new JSONObject();
            // The raw key handle bytes become Base64 text. The version is written only when it is
            // not UNKNOWN, and transports only when present, as the list's toString form rather
            // than a JSON array.
            jSONObject.put("keyHandle", Base64.encodeToString(this.key.keyHandle, 11));
            KeyProtocolVersion protocolVersion = this.key.version;
            if (protocolVersion != KeyProtocolVersion.UNKNOWN) {
                jSONObject.put("version", protocolVersion.value);
            }
            ArrayList arrayList = this.key.transports;
            if (arrayList != null) {
                jSONObject.put("transports", arrayList.toString());
            }
            String str = this.challenge;
            if (str != null) {
                jSONObject.put("challenge", str);
            }
            String str2 = this.appId;
            if (str2 != null) {
                jSONObject.put("appId", str2);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel o, int i) {
        // The fields go under ids 2, 3 and 4 inside the header block, and a reader matches on
        // these ids.
        int header = ParcelWriter.beginHeader(20293, o);
        ParcelWriter.writeParcelable(o, 2, this.key, i, false);
        ParcelWriter.writeString(o, 3, this.challenge, false);
        ParcelWriter.writeString(o, 4, this.appId, false);
        ParcelWriter.finishHeader(header, o);
    }
}
