/*
 * Holds a cleaned title with an optional year as a value object, with equality, hash code and text
 * form all built from both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CleanedTitle {
    public final String title;
    public final Integer year;

    public CleanedTitle(final String s, final Integer year) {
        Intrinsics.checkNotNullParameter(s, "title");
        this.title = s;
        this.year = year;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CleanedTitle)) {
            return false;
        }
        final CleanedTitle cleanedTitle = (CleanedTitle)o;
        return Intrinsics.areEqual(this.title, cleanedTitle.title) && Intrinsics.areEqual(this.year, cleanedTitle.year);
    }

    @Override
    public final int hashCode() {
        // For title "A" (hash 65) and no year the result is 65 * 31 + 0 = 2015.
        final int hashCode = this.title.hashCode();
        final Integer year = this.year;
        int hashCode2 = 0;
        if (year != null) {
            hashCode2 = year.hashCode();
        }
        return hashCode * 31 + hashCode2;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Cleaned(title=");
        sb.append(this.title);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(")");
        return sb.toString();
    }
}
