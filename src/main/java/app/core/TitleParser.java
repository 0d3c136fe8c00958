/*
 * Cleans raw media titles. parse repeatedly strips text and takes the number from the last
 * NUMBER_PATTERN match. It then removes release tags and separators and returns the cleaned text
 * together with that number. normalize reduces text to lowercase letters and digits only.
 */
package app.core;

import java.util.Locale;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class TitleParser
{
    public static final Z80 NUMBER_PATTERN;
    public static final Z80 REPEAT_STRIP_PATTERN;
    public static final Z80 QUALITY_PATTERN;
    public static final Z80 STRIP_PATTERN;
    public static final Z80 FINAL_SPACE_PATTERN;
    public static final Z80 SPACE_PATTERN;
    
    static {
        NUMBER_PATTERN = new Z80("");
        REPEAT_STRIP_PATTERN = new Z80("");
        // Matches release tags case-insensitively as whole words, such as 1080p, WEB-DL, x265,
        // S01E02, Season 2 or Episode 10; parse replaces each match with a space.
        QUALITY_PATTERN = new Z80("(?i)\\b(2160p|1080p|720p|480p|4k|uhd|hdr10?|hdrip|web-?dl|webrip|bluray|bdrip|brrip|dvdrip|hdtv|x26[45]|h\\.?26[45]|hevc|aac|ac3|dts|atmos|dual audio|multi|hindi dub(bed)?|dubbed|subbed|sub|extended|unrated|remastered|proper|repack|s\\d{1,2}\\s?e\\d{1,3}|season\\s?\\d+|episode\\s?\\d+)\\b");
        STRIP_PATTERN = new Z80("");
        FINAL_SPACE_PATTERN = new Z80("");
        SPACE_PATTERN = new Z80("");
    }
    
    /**
     * The number is read before tags are replaced. StringMatcher.Z then receives the number's
     * digits and a space, and Y is called with '.' and then '_', each paired with a space.
     */
    public static CleanedTitle parse(final String s) {
        Intrinsics.checkNotNullParameter(s, "raw");
        String s2 = StringsKt.trim(s).toString();
        String s3;
        // Strip repeatedly until the text no longer changes.
        while (true) {
            s3 = TitleParser.REPEAT_STRIP_PATTERN.d(s2, "");
            if (s3.equals(s2)) {
                break;
            }
            s2 = s3;
        }
        // The first group of the last match holds the number.
        final aC matches = new aC(Z80.b(TitleParser.NUMBER_PATTERN, s3));
        Object last = null;
        // Walks every match and keeps only the last one; with no match, last stays null.
        while (matches.hasNext()) {
            last = matches.next();
        }
        final RegexMatch regexMatch = (RegexMatch)last;
        Integer intOrNull;
        if (regexMatch != null) {
            final String s4 = (String)((MatchGroups)regexMatch.getGroups()).get(1);
            // A missing group 1 gives a null number; otherwise NumberParser.parseIntOrNull decides
            // the value.
            if (s4 != null) {
                intOrNull = NumberParser.parseIntOrNull(s4);
            }
            else {
                intOrNull = null;
            }
        }
        else {
            intOrNull = null;
        }
        String s5 = TitleParser.SPACE_PATTERN.d(s3, " ");
        s5 = TitleParser.QUALITY_PATTERN.d(s5, " ");
        String string;
        if (intOrNull != null) {
            // Uses the number's canonical text, so a captured '07' is passed as '7'.
            string = StringMatcher.Z(s5, String.valueOf(intOrNull.intValue()), " ");
        }
        else {
            string = s5;
        }
        final String y = StringMatcher.Y(StringMatcher.Y(string, '.', ' '), '_', ' ');
        // The result text is trimmed after the last two patterns run, and the number is returned
        // whether or not any text remains.
        return new CleanedTitle(StringsKt.trim(TitleParser.FINAL_SPACE_PATTERN.d(TitleParser.STRIP_PATTERN.d(y, ""), " ")).toString(), intOrNull);
    }
    
    /**
     * Lowercases with Locale.ROOT so the result does not depend on the device locale, then keeps
     * only letters and digits: 'Spider-Man: No Way Home' becomes 'spidermannowayhome'. Empty input
     * gives an empty string. Accented letters such as é are kept, but characters outside the basic
     * plane are dropped, because their surrogate halves are neither letters nor digits.
     */
    public static String normalize(final String s) {
        Intrinsics.checkNotNullParameter(s, "");
        final String lowerCase = s.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        final StringBuilder sb = new StringBuilder();
        final int length = lowerCase.length();
        for (int i = 0; i < length; i++) {
            final char c = lowerCase.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
