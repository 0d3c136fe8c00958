/*
 * Immutable description of one sports fixture with value semantics. equals compares all nine
 * fields, hashCode combines them with the usual multiply-by-31 scheme, and toString prints every
 * field. getTitle builds a title from the two side names with " vs " between them.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SportsMatch {
    public final String matchId;
    public final String league;
    public final long startMs;
    public final ChannelType state;
    public final String status;
    public final SideScore home;
    public final SideScore away;
    public final String venue;
    public final boolean tournament;

    /**
     * Only status, home and away are null-checked here, and Intrinsics throws on a null one before
     * any field is set.
     */
    public SportsMatch(String matchId, String league, long startMs, ChannelType state, String status, SideScore home, SideScore away, String venue, boolean tournament) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(home, "home");
        Intrinsics.checkNotNullParameter(away, "away");
        this.matchId = matchId;
        this.league = league;
        this.startMs = startMs;
        this.state = state;
        this.status = status;
        this.home = home;
        this.away = away;
        this.venue = venue;
        this.tournament = tournament;
    }

    public final String getTitle() {
        return CoreUtils.concat3(home.name, " vs ", away.name);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference counts as equal without comparing any fields.
        if (this != obj) {
            if (obj instanceof SportsMatch) {
                SportsMatch other = (SportsMatch) obj;
                String otherId = other.matchId;
                // Strings and sides use Intrinsics.areEqual, which accepts nulls; startMs, state
                // and tournament use ==.
                if (Intrinsics.areEqual(this.matchId, otherId) && Intrinsics.areEqual(this.league, other.league) && this.startMs == other.startMs && this.state == other.state && Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.home, other.home)
                        && Intrinsics.areEqual(this.away, other.away) && Intrinsics.areEqual(this.venue, other.venue) && this.tournament == other.tournament) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // startMs folds to (int)(j ^ j >>> 32), the same as Long.hashCode, and tournament adds
        // 1231 or 1237 as Boolean.hashCode does.
        int hash = CoreUtils.hashCombine(this.matchId.hashCode() * 31, 31, this.league);
        long j = this.startMs;
        int hash2 = CoreUtils.hashCombine((this.state.hashCode() + (hash + (int) (j ^ j >>> 32)) * 31) * 31, 31, this.status);
        int hash3 = (this.home.hashCode() + hash2) * 31;
        return CoreUtils.hashCombine((this.away.hashCode() + hash3) * 31, 31, this.venue) + (this.tournament ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "SportsMatch(id=" + matchId + ", league=" + league + ", startMs=" + startMs + ", state=" + state + ", status=" + status + ", home="
                + home + ", away=" + away + ", venue=" + venue + ", tournament=" + tournament + ")";
    }
}
