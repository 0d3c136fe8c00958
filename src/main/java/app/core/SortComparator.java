/*
 * One Comparator class whose type field selects among many unrelated orderings: natural and
 * reversed natural order, Scope, RecyclerView work items, IptvVod fields, codec preference, map
 * entry keys, file times, message times and parsed numeric strings. The three shared instances
 * cover types 0 to 2. Each branch casts both arguments to the type it expects, so pairing an
 * instance with the wrong element type throws ClassCastException.
 */
package app.core;

import android.os.Message;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Scope;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator {
    public static final SortComparator ASCENDING;
    public static final SortComparator DESCENDING;
    public static final SortComparator SCOPE_ORDER;
    /**
     * Set once in the constructor. Any value outside 0 to 28 takes the default branch.
     */
    public final int type;

    static {
        SortComparator sortComparator = new SortComparator(0);
        ASCENDING = sortComparator;
        DESCENDING = new SortComparator(1);
        SCOPE_ORDER = new SortComparator(2);
    }

    @Override
    public Comparator reversed() {
        // Only types 0 and 1 reverse into each other's shared instance. Every other type gets the
        // default reversing wrapper.
        switch (this.type) {
            case 0:
                return DESCENDING;
            case 1:
                return ASCENDING;
            default:
                return Comparator.super.reversed();
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Used only by type 8, where each flag ends up true exactly when that item's plot is
        // non-empty.
        boolean firstHasPlot = false;
        boolean secondHasPlot = true;
        switch (this.type) {
            case 0:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                // Null arguments are rejected here before compareTo runs.
                Intrinsics.checkNotNullParameter(comparable, "a");
                Intrinsics.checkNotNullParameter(comparable2, "b");
                return comparable.compareTo(comparable2);
            case 1:
                Comparable comparable3 = (Comparable) obj;
                Comparable comparable4 = (Comparable) obj2;
                Intrinsics.checkNotNullParameter(comparable3, "a");
                Intrinsics.checkNotNullParameter(comparable4, "b");
                // The arguments are swapped, giving descending natural order.
                return comparable4.compareTo(comparable3);
            case 2:
                Scope scope = (Scope) obj;
                Scope scope2 = (Scope) obj2;
                return scope.b.compareTo(scope2.b);
            case 3:
                SortItem sortItem = (SortItem) obj;
                SortItem sortItem2 = (SortItem) obj2;
                RecyclerView recyclerView = sortItem.recyclerView;
                // Items with a recyclerView come first, then urgent ones, then higher priority,
                // then lower offset.
                if ((recyclerView == null) != (sortItem2.recyclerView == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean urgent = sortItem.urgent;
                if (urgent != sortItem2.urgent) {
                    return urgent ? -1 : 1;
                }
                // Example: priorities 5 and 2 give 2 - 5 = -3, so the priority 5 item sorts first.
                int priorityDelta = sortItem2.priority - sortItem.priority;
                if (priorityDelta != 0) {
                    return priorityDelta;
                }
                int offsetDelta = sortItem.offset - sortItem2.offset;
                return offsetDelta != 0 ? offsetDelta : 0;
            case 4:
                return ComparisonUtils.compare(((IptvVod) obj).getEpisode(), ((IptvVod) obj2).getEpisode());
            case 5:
                return ComparisonUtils.compare(((IptvVod) obj).getEpisode(), ((IptvVod) obj2).getEpisode());
            case 6:
                return ComparisonUtils.compare(((IptvVod) obj).getName(), ((IptvVod) obj2).getName());
            case 7:
                return ComparisonUtils.compare(((IptvVod) obj).getName(), ((IptvVod) obj2).getName());
            case 8:
                // Both flags mean a non-empty plot. They are passed second item first, the reverse
                // of the argument order used by the ascending branches.
                if (((IptvVod) obj2).getPlot().length() <= 0) {
                    secondHasPlot = false;
                }
                if (((IptvVod) obj).getPlot().length() > 0) {
                    firstHasPlot = true;
                }
                return ComparisonUtils.compare(secondHasPlot, firstHasPlot);
            case 9:
                String str = (String) obj;
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps lower-casing independent of the device language, so for
                // example "I" always becomes "i".
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((String) obj2).toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonUtils.compare(lowerCase, lowerCase2);
            case 10:
                String lowerCase3 = ((IptvVod) obj).getName().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                String lowerCase4 = ((IptvVod) obj2).getName().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                return ComparisonUtils.compare(lowerCase3, lowerCase4);
            case 11:
                return ComparisonUtils.compare(((IptvVod) obj).getYear(), ((IptvVod) obj2).getYear());
            case 12:
                // A streamId that does not parse counts as Long.MAX_VALUE, the largest possible
                // id.
                Long parseLongOrNull = NumberParser.parseLongOrNull(((IptvVod) obj).getStreamId());
                long leftId = parseLongOrNull != null ? parseLongOrNull.longValue() : Long.MAX_VALUE;
                Long parseLongOrNull2 = NumberParser.parseLongOrNull(((IptvVod) obj2).getStreamId());
                return ComparisonUtils.compare(leftId, parseLongOrNull2 != null ? parseLongOrNull2.longValue() : Long.MAX_VALUE);
            case 13:
                return ComparisonUtils.compare(((IptvVod) obj).getAddedAt(), ((IptvVod) obj2).getAddedAt());
            case 14:
                // Types 14 to 17 pass the second item first, mirroring types 10, 11, 13 and 12
                // respectively.
                String lowerCase5 = ((IptvVod) obj2).getName().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                String lowerCase6 = ((IptvVod) obj).getName().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase6, "toLowerCase(...)");
                return ComparisonUtils.compare(lowerCase5, lowerCase6);
            case 15:
                return ComparisonUtils.compare(((IptvVod) obj2).getYear(), ((IptvVod) obj).getYear());
            case 16:
                return ComparisonUtils.compare(((IptvVod) obj2).getAddedAt(), ((IptvVod) obj).getAddedAt());
            case 17:
                Long parseLongOrNull3 = NumberParser.parseLongOrNull(((IptvVod) obj2).getStreamId());
                // Here an unparsed id becomes 0 rather than Long.MAX_VALUE, the opposite extreme,
                // to match the swapped argument order.
                long descLeftId = parseLongOrNull3 != null ? parseLongOrNull3.longValue() : 0L;
                Long parseLongOrNull4 = NumberParser.parseLongOrNull(((IptvVod) obj).getStreamId());
                return ComparisonUtils.compare(descLeftId, parseLongOrNull4 != null ? parseLongOrNull4.longValue() : 0L);
            case 18:
                return ComparisonUtils.compare((Integer) ((Pair) obj).getFirst(), (Integer) ((Pair) obj2).getFirst());
            case 19:
                SortableItem sortableItem = (SortableItem) obj;
                SortableItem sortableItem2 = (SortableItem) obj2;
                ((AppProbe) sortableItem).getClass();
                // Each item starts at priority 3, raised to 8 when android.app.Application can be
                // found through AppProbe's class loader. Passing false looks the class up without
                // initializing it.
                ClassLoader classLoader = AppProbe.class.getClassLoader();
                int secondPriority = 3;
                int firstPriority = 3;
                try {
                    Class.forName("android.app.Application", false, classLoader);
                    firstPriority = 8;
                } catch (Exception unused) {
                    // class not reachable: the lower priority stays
                }
                ((AppProbe) sortableItem2).getClass();
                // Both lookups use the same loader and class name, so the two priorities come out
                // equal whenever the lookups agree.
                ClassLoader classLoader2 = AppProbe.class.getClassLoader();
                try {
                    Class.forName("android.app.Application", false, classLoader2);
                    secondPriority = 8;
                } catch (Exception unused2) {
                    // class not reachable: the lower priority stays
                }
                return firstPriority - secondPriority;
            case 20:
                // A file that does not exist or cannot be read reports lastModified as 0.
                return ComparisonUtils.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
            case 21:
                // The second track's score is passed first, reversing the ascending argument
                // order.
                return ComparisonUtils.compare(((SubtitleTrack) obj2).score, ((SubtitleTrack) obj).score);
            case 22:
                // Codecs whose names mark them as software ones sort before the others
                MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
                int firstRank;
                // Rank 0 goes to a codec flagged softwareOnly or named with the OMX.google or
                // c2.android prefix, and rank 1 to the rest. For example, c2.android.avc.decoder
                // ranks 0 and c2.vendor.avc.decoder ranks 1.
                if (!codecInfo.softwareOnly) {
                    String name = codecInfo.name;
                    Intrinsics.checkNotNullExpressionValue(name, "name");
                    if (!StringUtil.startsWith(name, "OMX.google", false) && !StringUtil.startsWith(name, "c2.android", false)) {
                        firstRank = 1;
                    } else {
                        firstRank = 0;
                    }
                } else {
                    firstRank = 0;
                }
                Integer firstRankValue = firstRank;
                MediaCodecInfo codecInfo2 = (MediaCodecInfo) obj2;
                // Here the conditions start from rank 1 and are written inverted, yet they assign
                // ranks the same way as for the first codec.
                int secondRank = 1;
                if (!codecInfo2.softwareOnly) {
                    String name2 = codecInfo2.name;
                    Intrinsics.checkNotNullExpressionValue(name2, "name");
                    if (StringUtil.startsWith(name2, "OMX.google", false) || StringUtil.startsWith(name2, "c2.android", false)) {
                        secondRank = 0;
                    }
                } else {
                    secondRank = 0;
                }
                return ComparisonUtils.compare(firstRankValue, secondRank);
            case 23:
                return ComparisonUtils.compare((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 24:
                ((PlaceholderHolder2) obj2).getClass();
                // Both sides get the same rank 2. The getClass calls serve only as null checks.
                Integer fixedRank = 2;
                ((PlaceholderHolder2) obj).getClass();
                return ComparisonUtils.compare(fixedRank, fixedRank);
            case 25:
                // After a null check on the second argument, this type throws ClassCastException
                // for every pair.
                obj2.getClass();
                throw new ClassCastException();
            case 26:
                return ComparisonUtils.compare((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 27:
                return ComparisonUtils.compare((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 28:
                // Orders messages by their scheduled delivery time.
                return ComparisonUtils.compare(((Message) obj).getWhen(), ((Message) obj2).getWhen());
            default:
                // A value that does not parse as an int counts as Integer.MAX_VALUE. For example,
                // "720" and "auto" compare as 720 against 2147483647.
                Integer parseIntOrNull = NumberParser.parseIntOrNull(((SizedItem) obj).value);
                int intValue = parseIntOrNull != null ? parseIntOrNull.intValue() : Integer.MAX_VALUE;
                Integer parseIntOrNull2 = NumberParser.parseIntOrNull(((SizedItem) obj2).value);
                return ComparisonUtils.compare(intValue, parseIntOrNull2 != null ? parseIntOrNull2.intValue() : Integer.MAX_VALUE);
        }
    }

    /**
     * Types 3 and above have no shared instance and are built through this constructor.
     */
    public SortComparator(int i) {
        this.type = i;
    }
}
