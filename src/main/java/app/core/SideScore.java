/*
 * Immutable value for one side of a scored result: name, abbreviation, logo, score text and a
 * winner flag. equals compares all five fields and hashCode mixes the same five. toString prints
 * them in a fixed labelled form.
 */
package app.core;

public final class SideScore {
    public final String abbr;
    public final String logo;
    public final String name;
    public final String score;
    public final boolean winner;

    public SideScore(
            String str,
            String str2,
            String str3,
            String str4,
            boolean winner
    ) {
        // The first four string arguments become name, abbr, logo and score in that order, so the
        // types cannot catch a swap at the call site.
        name = str;
        abbr = str2;
        logo = str3;
        score = str4;
        this.winner = winner;
    }

    @Override
    public final boolean equals(
            Object obj
    ) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SideScore)) {
            return false;
        }
        SideScore sidescore = (SideScore) obj;
        // Fields are compared in constructor order, and the first mismatch returns false.
        if (!Checks.areEqual(
                name,
                sidescore.name
        )) {
            return false;
        }
        if (!Checks.areEqual(
                abbr,
                sidescore.abbr
        )) {
            return false;
        }
        if (!Checks.areEqual(
                logo,
                sidescore.logo
        )) {
            return false;
        }
        if (!Checks.areEqual(
                score,
                sidescore.score
        )) {
            return false;
        }
        if (winner != sidescore.winner) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int winnerHash;
        String str = abbr;
        String str2 = logo;
        String str3 = score;
        // Starts from name.hashCode() times 31, so name must be non-null here, then folds in abbr,
        // logo and score with multiplier 31 through CoreUtils.hashCombine.
        int hashCombine = CoreUtils.hashCombine(
                CoreUtils.hashCombine(
                        CoreUtils.hashCombine(
                                name.hashCode() * 31,
                                31,
                                str
                        ),
                        31,
                        str2
                ),
                31,
                str3
        );
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so winner adds
        // the same term a Boolean field would.
        if (winner) {
            winnerHash = 1231;
        } else {
            winnerHash = 1237;
        }
        return winnerHash + hashCombine;
    }

    @Override
    public final String toString() {
        String str = name;
        String str2 = abbr;
        String str3 = logo;
        String str4 = score;
        boolean z = winner;
        // Example output: SideScore(name=Home, abbr=HOM, logo=h.png, score=3, winner=true); a null
        // field prints as "null".
        StringBuilder sb = new StringBuilder("SideScore(name=");
        sb.append(
                str
        );
        sb.append(
                ", abbr="
        );
        sb.append(
                str2
        );
        sb.append(
                ", logo="
        );
        sb.append(
                str3
        );
        sb.append(
                ", score="
        );
        sb.append(
                str4
        );
        sb.append(
                ", winner="
        );
        sb.append(
                z
        );
        sb.append(
                ")"
        );
        return sb.toString();
    }
}
