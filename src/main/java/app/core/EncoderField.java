/*
 * A FieldKey whose of factory builds a named field carrying an empty, immutable property map.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * A field descriptor (see FieldKey).
 */
public final class EncoderField extends FieldKey {
    public EncoderField(String name, Map properties) {
        super(name, properties);
    }

    public static EncoderField of(String name) {
        return new EncoderField(name, Collections.emptyMap());
    }
}
