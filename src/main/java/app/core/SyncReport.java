/*
 * Immutable result of a sync: how many sources and watch entries were added, plus an error message
 * that may be null. Equality and hashing cover all three fields.
 */
package app.core;

public final class SyncReport {
    public final int sourcesAdded;
    public final int watchEntriesAdded;
    public final String error;

    public SyncReport(int sourcesAdded, int watchEntriesAdded, String error) {
        this.sourcesAdded = sourcesAdded;
        this.watchEntriesAdded = watchEntriesAdded;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncReport)) {
            return false;
        }
        SyncReport report = (SyncReport) other;
        // The two counts are compared first; the error strings are compared only when both counts
        // match.
        if (this.sourcesAdded != report.sourcesAdded) {
            return false;
        }
        if (this.watchEntriesAdded != report.watchEntriesAdded) {
            return false;
        }
        if (!SharedUtils.areEqual((java.lang.Object) this.error, (java.lang.Object) report.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * (31 * sourcesAdded + watchEntriesAdded) + the hash of error, where a null
        // error counts as 0. For example, 2, 3 and null give (62 + 3) * 31 = 2015.
        int result = ((this.sourcesAdded * 31) + this.watchEntriesAdded) * 31;
        String str = this.error;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SyncReport(sourcesAdded=");
        sb.append(this.sourcesAdded);
        sb.append(", watchEntriesAdded=");
        sb.append(this.watchEntriesAdded);
        sb.append(", error=");
        return DataClassSupport.appendAndClose(sb, this.error, ")");
    }
}
