package app.core;

/**
 * A PlaylistSegment with two extra flags. Every other argument goes to super unchanged and in the
 * same order.
 */
public final class ExtendedEntry extends PlaylistSegment {

    public final boolean primaryFlag;

    public final boolean secondaryFlag;

    public ExtendedEntry(String label, ParentEntry parent, long firstTime, int index, long secondTime, EntryData data, String firstText, String secondText, long firstLength, long secondLength, boolean flag, boolean primaryFlag, boolean secondaryFlag) {
        super(label, parent, firstTime, index, secondTime, data, firstText, secondText, firstLength, secondLength, flag);
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }
}
