/*
 * Writes one FrameEntry into an EncoderContext as five named fields: pc, symbol, file, offset and
 * importance. The FieldKey constants and the shared INSTANCE are created once, at class load.
 * encode casts its untyped arguments, so passing any other types throws ClassCastException.
 */
package app.core;

import java.io.IOException;

public final class StackFrameEncoder implements MediaListener {
    public static final StackFrameEncoder INSTANCE = new StackFrameEncoder();
    public static final FieldKey pcKey = FieldKey.of("pc");
    public static final FieldKey symbolKey = FieldKey.of("symbol");
    public static final FieldKey fileKey = FieldKey.of("file");
    public static final FieldKey offsetKey = FieldKey.of("offset");
    public static final FieldKey importanceKey = FieldKey.of("importance");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        FrameEntry frame = (FrameEntry) obj;
        EncoderContext context = (EncoderContext) obj2;
        // pc and offset are written as longs, importance as an int, and symbol and file as plain
        // values.
        context.putLong(pcKey, frame.pc);
        context.putValue(symbolKey, frame.symbol);
        context.putValue(fileKey, frame.file);
        context.putLong(offsetKey, frame.offset);
        context.putInt(importanceKey, frame.importance);
    }
}
