package app.core;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElementSerializersKt;
import kotlinx.serialization.json.JsonEncoder;

/**
 * Checks that a JSON element serializer runs in the Json format: both throw
 * IllegalStateException for any other encoder or decoder (the library's asJsonEncoder and
 * asJsonDecoder).
 */
public final class Q5 {
    private Q5() {
    }

    public static JsonEncoder a(Encoder encoder) {
        return JsonElementSerializersKt.asJsonEncoder(encoder);
    }

    public static JsonDecoder c(Decoder decoder) {
        return JsonElementSerializersKt.asJsonDecoder(decoder);
    }
}
