package app.core;

/**
 * Receives media source events for one window index and media period: K and J are the two
 * events a PairEventTask forwards.
 */
public interface On {
    void K(int windowIndex, GU periodId, tU info);

    void J(int windowIndex, GU periodId, tU info);
}
