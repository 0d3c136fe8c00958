/*
 * Message with a type URL string and a byte-slice value, following the ProtoMessage pattern. A
 * shared default instance is registered when the class loads. invokeMethod dispatches on a
 * selector to return metadata, a new instance, a builder, the default, or a lazily created parser.
 */
package app.core;

public final class TypedAny extends ProtoMessage {
    private static final TypedAny DEFAULT_INSTANCE;
    public static final int TYPE_URL_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER;
    private String typeUrl_;
    private ByteStringSlice value_;

    static {
        TypedAny instance = new TypedAny();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefault(TypedAny.class, instance);
    }

    public TypedAny() {
        this.typeUrl_ = "";
        this.value_ = ByteStringSlice.EMPTY;
    }

    @Override  // app.core.ProtoMessage
    public final Object invokeMethod(int v) {
        // The selector is 1-based: 1 to 7 reach cases 0 to 6, 0 throws NullPointerException, and
        // any other value falls to the default.
        switch(CoreUtils.decrementNonZero(v)) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // field names are resolved by name at runtime
                return new RawMessageInfo(TypedAny.DEFAULT_INSTANCE, "", new Object[]{"typeUrl_", "value_"});
            }
            case 3: {
                return new TypedAny();
            }
            case 4: {
                return new TypedAnyBuilder(TypedAny.DEFAULT_INSTANCE);
            }
            case 5: {
                return TypedAny.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser parser = TypedAny.PARSER;
                // Double-checked locking: once a parser exists, the volatile field lets the first
                // read skip the lock, and the second read stops two threads from each creating
                // one.
                if(parser == null) {
                    synchronized(TypedAny.class) {
                        parser = TypedAny.PARSER;
                        if(parser == null) {
                            parser = new BridgeHolder(TypedAny.DEFAULT_INSTANCE);
                            TypedAny.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
