/*
 * Wraps one regex match on an input string, builds its group list lazily, and steps to the
 * following match in the same input.
 */
package app.core;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatch {
    public MatchGroups groups;
    public final Matcher matcher;
    public final String input;

    public RegexMatch(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }

    public final List getGroups() {
        // MatchGroups is built on first request and cached, so later calls return the same
        // instance.
        if (this.groups == null) {
            this.groups = new MatchGroups(this);
        }
        return this.groups;
    }

    public final RegexMatch next() {
        Matcher matcher = this.matcher;
        // An empty match advances by one to avoid matching the same position again
        int nextIndex = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        String input = this.input;
        // Past the end of the input there is nothing left to find. For example, an empty match at
        // the end of "abc" gives 4 > 3, which returns null. Otherwise a fresh matcher searches
        // from nextIndex.
        if (nextIndex <= input.length()) {
            Matcher nextMatcher = matcher.pattern().matcher(input);
            return ComparisonUtils.findNext(nextMatcher, nextIndex, input);
        }
        return null;
    }
}
