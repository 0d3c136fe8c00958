/*
 * Holds one dynamically typed value: kind_ carries the value and kindCase_ the field number of its
 * kind (2 number, 3 string, 5 struct, 6 list). Each static put method overwrites both fields
 * together, so the last call wins. The class registers its shared default instance through
 * LiteMessage.r when it loads. h hands out that instance, fresh instances and a lazily built
 * parser by method number.
 */
package app.core;

/**
 * A dynamically typed value (a oneof): a number, a string, a struct or a list of values. Setting
 * one kind replaces the others.
 */
public final class FieldMessage extends LiteMessage {
    public static final int NUMBER_VALUE_FIELD_NUMBER = 2;
    public static final int STRING_VALUE_FIELD_NUMBER = 3;
    public static final int STRUCT_VALUE_FIELD_NUMBER = 5;
    public static final int LIST_VALUE_FIELD_NUMBER = 6;
    private static final FieldMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * 0 means no kind has been set; after putString, for example, kindCase_ is 3 and kind_ is the
     * String.
     */
    private int kindCase_ = 0;
    private Object kind_;

    static {
        LiteMessage.r(FieldMessage.class, DEFAULT_INSTANCE = new FieldMessage());
    }

    public static FieldMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void putString(String value, FieldMessage message) {
        // Throws NullPointerException on a null value before either field changes, so the message
        // keeps its previous kind.
        value.getClass();
        message.kindCase_ = STRING_VALUE_FIELD_NUMBER;
        message.kind_ = value;
    }

    public static void putStruct(LiteMessage value, FieldMessage message) {
        value.getClass();
        message.kindCase_ = STRUCT_VALUE_FIELD_NUMBER;
        message.kind_ = value;
    }

    public static void putDouble(FieldMessage message, double value) {
        message.kindCase_ = NUMBER_VALUE_FIELD_NUMBER;
        message.kind_ = Double.valueOf(value);
    }

    public static void putValue(FieldMessage message, NestedValue value) {
        value.getClass();
        message.kindCase_ = LIST_VALUE_FIELD_NUMBER;
        message.kind_ = value;
    }

    @Override
    public final Object h(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 2:
                return null;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"kind_", "kindCase_", NestedValue.class});
            case 4:
                return new FieldMessage();
            case 5:
                return new ForwardingBase(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the volatile field is read once, then again under the
                // class lock, so only one BridgeHolder is ever stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (FieldMessage.class) {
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
