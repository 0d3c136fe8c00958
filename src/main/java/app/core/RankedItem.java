package app.core;

/**
 * An item that CompositeComparator (kind 1) orders with a RankedItemComparator, ties broken by
 * rank.
 */
public class RankedItem {
    public final Rank rank;

    public RankedItem(Rank rank) {
        this.rank = rank;
    }

    /** A position; a lower value comes first. */
    public static final class Rank {
        public final int value;

        public Rank(int value) {
            this.value = value;
        }

        public int compareRank(Rank other) {
            return Integer.compare(value, other.value);
        }
    }
}
