package app.core;

public final class TimeState {
    public long positionUs;
    public float maxLevel;
    public long durationUs;

    public TimeState() {
        // Sentinel values that differ from zero, marking position, level and duration as unset.
        positionUs = -9223372036854775807L;
        maxLevel = -3.4028235E38f;
        durationUs = -9223372036854775807L;
    }

    // Leaves all fields at their zero defaults
    public TimeState(int i) {
    }
}
