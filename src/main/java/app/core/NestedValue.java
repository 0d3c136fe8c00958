/*
 * Defines a message type whose one default instance is made when the class loads. h answers
 * numbered requests with that instance, a new empty one, a builder or a shared parser.
 */
package app.core;

/**
 * A list of values, one of the kinds a FieldMessage holds.
 */
public final class NestedValue extends LiteMessage {
    private static final NestedValue DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        LiteMessage.r(NestedValue.class, DEFAULT_INSTANCE = new NestedValue());
    }

    public static NestedValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object h(int method) {
        // Any request number outside 1 to 7 throws UnsupportedOperationException.
        switch (method) {
            case 1:
                return (byte) 1;
            case 2:
                return null;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 4:
                return new NestedValue();
            case 5:
                return new NestedValueBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The parser is built at most once: the second read under the class lock stops two
                // threads that both saw null from each building one, and the volatile field lets a
                // thread that skips the lock see it fully built.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (NestedValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new BridgeHolder(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
