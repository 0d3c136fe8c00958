package app.core;

/**
 * Why a job's child list was closed (the permission bits of kotlinx.coroutines' NodeList.close):
 * 2 forbids adding children.
 */
public final class ErrorState {
    public final int bits;

    public ErrorState(int bits) {
        this.bits = bits;
    }
}
