package app.core;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

/**
 * The element descriptors of the JsonElement descriptor (IptvDispatchLambda case 27), each handed
 * out on first use: 11 JsonPrimitive, 12 JsonNull, 13 JsonLiteral, 14 JsonObject, 15 JsonArray.
 */
public final class DeferredDescriptorLambda implements Function0<SerialDescriptor> {
    public final int classId;

    public DeferredDescriptorLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public SerialDescriptor invoke() {
        switch (classId) {
            case 11:
                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 12:
                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 13:
                // JsonLiteralSerializer is not public; its descriptor is this string primitive.
                return SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING.INSTANCE);
            case 14:
                return JsonObjectSerializer.INSTANCE.getDescriptor();
            default:
                return JsonArraySerializer.INSTANCE.getDescriptor();
        }
    }
}
