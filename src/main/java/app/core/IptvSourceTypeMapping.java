/*
 * Builds a table from each IptvSourceType ordinal to a case number from 1 to 4, which switch
 * statements over the source type index into.
 */
package app.core;

import tv.dorrorio.app.data.model.iptv.IptvSourceType;

public abstract class IptvSourceTypeMapping {
    public static final int[] $SwitchMap$tv$dorrorio$app$data$model$iptv$IptvSourceType;

    static {
        int[] iArr = new int[IptvSourceType.values().length];
        // Each assignment is guarded separately, so an enum constant missing at runtime leaves its
        // slot at 0 and does not fail class initialization.
        try {
            iArr[IptvSourceType.XTREAM_CODES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IptvSourceType.JELLYFIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IptvSourceType.M3U.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IptvSourceType.MAG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$tv$dorrorio$app$data$model$iptv$IptvSourceType = iArr;
    }
}
