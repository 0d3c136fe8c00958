package app.core;

import java.util.AbstractList;

/**
 * The group values of a RegexMatch: index 0 is the whole match, an unmatched group is "".
 */
public final class MatchGroups extends AbstractList<String> {
    public final RegexMatch match;

    public MatchGroups(RegexMatch match) {
        this.match = match;
    }

    @Override
    public int size() {
        return this.match.matcher.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String value = this.match.matcher.group(index);
        return value != null ? value : "";
    }
}
