package app.core;

/**
 * Holds the marker of the current report.
 */
public final class ReportHost {
    public static int marker;

    private ReportHost() {
    }
}
