/*
 * Immutable value for a portal connection, holding the base URL, portal path, MAC, token and an
 * optional device id and storage name. It provides data-class style equals, hashCode and toString.
 * rawActionUrl builds request URLs from these fields plus a type, an action and an optional extra
 * query string.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Session {
    public final String baseUrl;
    public final String portalPath;
    public final String mac;
    public final String token;
    public final String deviceId;
    public final String storageName;

    /**
     * Only the first four fields are null-checked; deviceId and storageName may be null.
     */
    public Session(String baseUrl, String portalPath, String mac, String token, String deviceId, String storageName) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(portalPath, "portalPath");
        Intrinsics.checkNotNullParameter(mac, "mac");
        Intrinsics.checkNotNullParameter(token, "token");
        this.baseUrl = baseUrl;
        this.portalPath = portalPath;
        this.mac = mac;
        this.token = token;
        this.deviceId = deviceId;
        this.storageName = storageName;
    }

    public final String rawActionUrl(String type, String action, String extra) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(extra, "extra");
        char[] trimChars = {'/'};
        // The base URL is trimmed of '/' at its end before the portal path is appended. For
        // example, base "a/b/", path "/c", type "t", action "x" and extra "" give
        // "a/b/c?type=t&action=x", and extra "k=v" appends "&k=v". No encoding is applied to any
        // part.
        return TextUtils2.toBuilder(StringsKt.trimEnd(this.baseUrl, trimChars)).append(this.portalPath).toString() + "?type=" + type + "&action=" + action
                + (extra.length() > 0 ? "&".concat(extra) : "");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Session)) {
            return false;
        }
        Session session = (Session) other;
        // All six fields are compared null-safely, so two sessions that differ only in token or
        // storageName are unequal.
        return Intrinsics.areEqual(this.baseUrl, session.baseUrl) && Intrinsics.areEqual(this.portalPath, session.portalPath) && Intrinsics.areEqual(this.mac, session.mac) && Intrinsics.areEqual(this.token, session.token) && Intrinsics.areEqual(this.deviceId, session.deviceId) && Intrinsics.areEqual(this.storageName, session.storageName);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, matching equals. The nullable
        // storageName is added last and contributes 0 when it is null.
        int hash = DataClassSupport.hashCombine(DataClassSupport.hashCombine(DataClassSupport.hashCombine(DataClassSupport.hashCombine(this.baseUrl.hashCode() * 31, 31, this.portalPath), 31, this.mac), 31, this.token), 31, this.deviceId);
        return (this.storageName == null ? 0 : this.storageName.hashCode()) + hash;
    }

    @Override
    public final String toString() {
        return DataClassSupport.appendAndClose(new StringBuilder("Session(baseUrl=").append(this.baseUrl).append(", portalPath=").append(this.portalPath).append(", mac=")
                .append(this.mac).append(", token=").append(this.token).append(", deviceId=").append(this.deviceId).append(", storageName="), this.storageName,
                ")");
    }
}
