/*
 * Holds mutable parse state (a segment list, a position and a count) plus two shared hm values
 * built from ':' and '*'.
 */
package app.core;

import java.util.ArrayList;

import app.core.hm;

public final class PathParser {
    public static final hm COLON_SPLITTER = hm.A(':');
    public static final hm STAR_SPLITTER = hm.A('*');
    public final ArrayList segments = new ArrayList<>();
    public int position = 0;
    public int segmentCount;
}
