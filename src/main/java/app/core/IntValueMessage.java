/*
 * Message class with a single int field, value_, tagged as field number 1. The static block
 * creates DEFAULT_INSTANCE and registers it with ProtoMessage. dynamicMethod answers requests by
 * case: an initialization flag, schema info, a new instance, a builder, the default instance, or a
 * parser that is created on first use.
 */
package app.core;

public final class IntValueMessage extends ProtoMessage {
    /**
     * Writes straight into the given object; calling it on DEFAULT_INSTANCE would change the value
     * that every default lookup returns.
     */
    public static void setValue(IntValueMessage messageBuilder, int value) {
        messageBuilder.value_ = value;
    }

    public static IntValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SharedTask newBuilder() {
        return (SharedTask) DEFAULT_INSTANCE.newBuilderForType();
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The code after decrementNonZero selects one of seven cases, 0 to 6; any other result
        // throws UnsupportedOperationException.
        switch (CoreUtils.decrementNonZero(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The names listed here must match the declared field name value_ for
                // RawMessageInfo to describe the message.
                Object[] objects = {"value_"};
                IntValueMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new IntValueMessage();
            case 4:
                return new SharedTask(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER, so threads that race here still
                // create only one BridgeHolder.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (IntValueMessage.class) {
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

    public final int getValue() {
        return this.value_;
    }

    private int value_ = 0;
    private static volatile MessageParser PARSER;

    public static final int VALUE_FIELD_NUMBER = 1;

    private static final IntValueMessage DEFAULT_INSTANCE;

    static {
        // The default instance must exist before it is registered and before any dynamicMethod
        // case reads it.
        DEFAULT_INSTANCE = new IntValueMessage();
        ProtoMessage.registerDefaultInstance(IntValueMessage.class, DEFAULT_INSTANCE);
    }
}
