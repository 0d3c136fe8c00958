/*
 * Holds one session's identifiers, index, event timestamp, data-collection status and installation
 * credentials as an immutable value. equals compares all seven fields, and hashCode mixes the same
 * seven using multipliers of 31. toString prints every field by name.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SessionInfo {

    public final String sessionId;

    public final String firstSessionId;

    public final int sessionIndex;

    public final long eventTimestampUs;

    public final Vm dataCollectionStatus;

    public final String firebaseInstallationId;

    public final String firebaseAuthenticationToken;

    /**
     * Only these three strings go through Intrinsics.checkNotNullParameter. hashCode also dereferences dataCollectionStatus
     * and the token directly, so null there fails when hashing.
     */
    public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, Vm dataCollectionStatus, String firebaseInstallationId, String firebaseAuthenticationToken) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(firstSessionId, "firstSessionId");
        Intrinsics.checkNotNullParameter(firebaseAuthenticationToken, "firebaseAuthenticationToken");
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
        this.dataCollectionStatus = dataCollectionStatus;
        this.firebaseInstallationId = firebaseInstallationId;
        this.firebaseAuthenticationToken = firebaseAuthenticationToken;
    }

    @Override
    public final boolean equals(Object obj) {
        // Because the class is final, instanceof admits only SessionInfo itself.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so nullable
        // fields compare here without throwing.
        if (!Intrinsics.areEqual(this.sessionId, sessionInfo.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstSessionId, sessionInfo.firstSessionId)) {
            return false;
        }
        if (this.sessionIndex != sessionInfo.sessionIndex) {
            return false;
        }
        if (this.eventTimestampUs != sessionInfo.eventTimestampUs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dataCollectionStatus, sessionInfo.dataCollectionStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firebaseInstallationId, sessionInfo.firebaseInstallationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firebaseAuthenticationToken, sessionInfo.firebaseAuthenticationToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = (CoreUtils.hashCombine(this.sessionId.hashCode() * 31, 31, this.firstSessionId) + this.sessionIndex) * 31;
        // The long timestamp is folded into an int by XORing its high and low halves. For 2^32 + 5
        // that gives 1 ^ 5 = 4.
        long j = this.eventTimestampUs;
        // The token's hash is added last without a multiplier, so it shifts the final value
        // directly.
        return this.firebaseAuthenticationToken.hashCode() + CoreUtils.hashCombine((this.dataCollectionStatus.hashCode() + ((h + ((int) (j ^ (j >>> 32)))) * 31)) * 31, 31, this.firebaseInstallationId);
    }

    @Override
    public final String toString() {
        // Every field appears verbatim in the output, firebaseAuthenticationToken included.
        return "SessionInfo(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", eventTimestampUs=" + this.eventTimestampUs + ", dataCollectionStatus=" + this.dataCollectionStatus + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ")";
    }
}
