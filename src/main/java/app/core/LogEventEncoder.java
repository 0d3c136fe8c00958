/*
 * Stateless encoder that writes a LogEvent's source and dropped values into an EncoderContext as
 * two named fields tagged 1 and 2. The descriptors are built once in the static block and shared
 * by the single INSTANCE.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements MediaListener {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final EncoderField LOG_SOURCE_DESCRIPTOR;
    public static final EncoderField LOG_EVENT_DROPPED_DESCRIPTOR;

    static {
        // Each descriptor holds an unmodifiable copy of a one-entry map from EventSource.class to
        // its tag, so later changes to the local map cannot reach it.
        ProtoTag protoTag = new ProtoTag(1);
        HashMap hashMap = new HashMap();
        hashMap.put(EventSource.class, protoTag);
        LOG_SOURCE_DESCRIPTOR = new EncoderField("logSource", Collections.unmodifiableMap(new HashMap(hashMap)));
        ProtoTag protoTag2 = new ProtoTag(2);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(EventSource.class, protoTag2);
        LOG_EVENT_DROPPED_DESCRIPTOR = new EncoderField("logEventDropped", Collections.unmodifiableMap(new HashMap(hashMap2)));
    }

    @Override
    public final void encode(Object source, Object output) throws IOException {
        // Inputs of any other type make these casts throw ClassCastException.
        LogEvent logEvent = (LogEvent) source;
        EncoderContext encoderContext = (EncoderContext) output;
        encoderContext.add(LOG_SOURCE_DESCRIPTOR, logEvent.source);
        encoderContext.add(LOG_EVENT_DROPPED_DESCRIPTOR, logEvent.dropped);
    }
}
