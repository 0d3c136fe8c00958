package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/**
 * A compiled regular expression (Kotlin's Regex under another name) whose matches are handed out as
 * RegexMatch values.
 */
public final class LinkPattern {
    public final Pattern nativePattern;

    public LinkPattern(String pattern, int flags) {
        this.nativePattern = Pattern.compile(pattern, flags);
    }

    /** The first match in input, or null. */
    public RegexMatch find(CharSequence input) {
        String text = input.toString();
        return ComparisonUtils.findMatch(this.nativePattern.matcher(text), 0, text);
    }

    /** Every match in input replaced by what transform returns for it, taken literally. */
    public String replace(CharSequence input, Function1 transform) {
        String text = input.toString();
        RegexMatch match = find(text);
        if (match == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int last = 0;
        do {
            Matcher matcher = match.matcher;
            sb.append(text, last, matcher.start());
            sb.append((CharSequence) transform.invoke(match));
            last = matcher.end();
            match = match.next();
        } while (last < text.length() && match != null);
        if (last < text.length()) {
            sb.append(text, last, text.length());
        }
        return sb.toString();
    }
}
