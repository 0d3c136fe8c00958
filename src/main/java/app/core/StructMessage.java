/*
 * A message type with a single map field, fields_, whose one shared default instance is registered
 * with LiteMessage when the class loads. h uses the value of CoreUtils.decrementNonZero(n) to pick
 * what it returns: the parser, the default instance, a builder, a new instance, the field
 * description, null, or the byte 1.
 */
package app.core;

public final class StructMessage extends LiteMessage
{
    public static final int FIELDS_FIELD_NUMBER = 2;
    private static final StructMessage DEFAULT_INSTANCE;
    /**
     * Created lazily in h; being volatile, a parser written by one thread is visible to the
     * others.
     */
    private static volatile MessageParser PARSER;
    private ImmutableLinkedMap fields_;
    
    static {
        LiteMessage.r(StructMessage.class, DEFAULT_INSTANCE = new StructMessage());
    }
    
    public StructMessage() {
        // Every instance starts with the shared empty map.
        this.fields_ = ImmutableLinkedMap.EMPTY;
    }
    
    @Override
    public final Object h(final int n) {
        switch (CoreUtils.decrementNonZero(n)) {
            // Any value outside 0 to 6 throws UnsupportedOperationException.
            default: {
                throw new UnsupportedOperationException();
            }
            case 6: {
                final MessageParser parser;
                // Double-checked locking: the second read, under the class lock, lets only one
                // parser be created when threads race.
                if ((parser = StructMessage.PARSER) == null) {
                    synchronized (StructMessage.class) {
                        MessageParser parser2;
                        if ((parser2 = StructMessage.PARSER) == null) {
                            parser2 = (StructMessage.PARSER = new BridgeHolder(StructMessage.DEFAULT_INSTANCE));
                        }
                        return parser2;
                    }
                }
                return parser;
            }
            case 5: {
                return StructMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new StructMessageBuilder(StructMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new StructMessage();
            }
            case 2: {
                // Describes the single field by name, with MessageTypes as its associated class.
                return new RawMessageInfo(StructMessage.DEFAULT_INSTANCE, "", new Object[] { "fields_", MessageTypes.class });
            }
            case 1: {
                return null;
            }
            case 0: {
                return (byte)1;
            }
        }
    }
}
