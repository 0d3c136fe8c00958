package app.core;

/**
 * Reads a consent value from its one-character code: '+' granted, '0' denied, '1' policy; any
 * other character is uninitialized.
 */
public final class ConsentValueParser {
    private ConsentValueParser() {
    }

    public static ConsentValue fromChar(char c) {
        switch (c) {
            case '+':
                return ConsentValue.GRANTED;
            case '0':
                return ConsentValue.DENIED;
            case '1':
                return ConsentValue.POLICY;
            default:
                return ConsentValue.UNINITIALIZED;
        }
    }
}
