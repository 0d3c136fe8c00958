package app.core;

import java.util.Map;

/**
 * A field descriptor (see FieldKey).
 */
public final class FieldSpec extends FieldKey {
    public FieldSpec(String name, Map properties) {
        super(name, properties);
    }
}
