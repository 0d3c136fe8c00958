package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.UShortSerializer;

/**
 * The element serializer of a UShortArray: the library's UShort serializer.
 */
public final class ShortElementSerializer {
    public static final KSerializer INSTANCE = UShortSerializer.INSTANCE;

    private ShortElementSerializer() {
    }
}
