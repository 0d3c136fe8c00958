package app.core;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * A compiled regular expression (kotlin.text.Regex under the name R8 gave it), with the two calls
 * the code makes: replace and findAll.
 */
public final class Z80 {
    public final Pattern nativePattern;

    public Z80(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    /** replace(input, replacement): every match replaced. */
    public final String d(CharSequence input, String replacement) {
        return this.nativePattern.matcher(input).replaceAll(replacement);
    }

    /** findAll(input): the matches from the start, in order. */
    public static Sequence b(Z80 regex, String input) {
        Function0<RegexMatch> first = () -> ComparisonUtils.findNext(regex.nativePattern.matcher(input), 0, input);
        Function1<RegexMatch, RegexMatch> following = RegexMatch::next;
        return SequencesKt.generateSequence(first, following);
    }
}
