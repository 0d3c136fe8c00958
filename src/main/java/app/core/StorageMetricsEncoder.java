/*
 * Encodes a MetricsRecord by writing its storageMetrics value under one shared field descriptor
 * named "storageMetrics". INSTANCE is the single stateless encoder.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class StorageMetricsEncoder implements MediaListener {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final FieldSpec STORAGE_METRICS_DESCRIPTOR;

    static {
        // The descriptor carries a ProtoField annotation with tag 1 in an unmodifiable map, so
        // that tag is fixed for every encode.
        FieldTag fieldTag = new FieldTag(1);
        HashMap map = new HashMap<>();
        map.put(ProtoField.class, fieldTag);
        STORAGE_METRICS_DESCRIPTOR = new FieldSpec("storageMetrics", Collections.unmodifiableMap(new HashMap<>(map)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        MetricsRecord record = (MetricsRecord) obj;
        EncoderContext context = (EncoderContext) obj2;
        // Casts both arguments without checks, so callers must pass a MetricsRecord and an
        // EncoderContext.
        context.add(STORAGE_METRICS_DESCRIPTOR, record.storageMetrics);
    }
}
