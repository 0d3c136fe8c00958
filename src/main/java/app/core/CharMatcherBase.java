package app.core;

/**
 * Decides for each char whether it matches.
 */
public abstract class CharMatcherBase {
    public abstract boolean matches(char c);

    public abstract CharMatcherBase negate();

    /**
     * The char as a Java unicode escape, for example '\u0041' for 'A'.
     */
    public static String showCharacter(char c) {
        String hex = "0123456789ABCDEF";
        char[] tmp = {'\\', 'u', '\0', '\0', '\0', '\0'};
        for (int i = 0; i < 4; i++) {
            tmp[5 - i] = hex.charAt(c & 0xF);
            c = (char) (c >> 4);
        }
        return String.copyValueOf(tmp);
    }
}
