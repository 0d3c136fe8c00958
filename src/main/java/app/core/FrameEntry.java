/*
 * Holds the values of one crash-report frame, all fixed at construction: program counter, symbol,
 * file, offset and importance.
 */
package app.core;

/**
 * One stack frame of a crash report.
 */
public final class FrameEntry {
    public final long pc;
    public final String symbol;
    public final String file;
    public final long offset;
    public final int importance;

    public FrameEntry(long pc, String symbol, String file, long offset, int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }
}
