package app.core;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * A compiled regular expression (Kotlin's Regex) whose matches are RegexMatch values.
 */
public final class Z80 {
    public final Pattern nativePattern;

    public Z80(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    /** replace(input, replacement): every match replaced; $ and \ in replacement are special. */
    public String d(CharSequence input, String replacement) {
        return this.nativePattern.matcher(input).replaceAll(replacement);
    }

    /** findAll(input): the matches from the start of input, each found after the previous one. */
    public static Sequence b(Z80 regex, CharSequence input) {
        String text = input.toString();
        RegexMatch first = ComparisonUtils.findMatch(regex.nativePattern.matcher(text), 0, text);
        return SequencesKt.generateSequence(first, (Function1<RegexMatch, RegexMatch>) RegexMatch::next);
    }
}
