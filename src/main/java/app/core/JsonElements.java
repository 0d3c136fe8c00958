/*
 * Gives Java code the kotlinx.serialization JsonElement extension properties as static methods,
 * several of them under more than one name. Every method in a group calls the same library
 * accessor, so the names behave alike. The element accessors check the element's kind and throw
 * when it differs, while the number readers return null instead of throwing.
 */
package app.core;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * kotlinx.serialization's JsonElement accessors (jsonPrimitive, jsonObject, jsonArray, intOrNull,
 * longOrNull, JsonPrimitive(String)) under the names the code calls. Each accessor fails, like
 * the Kotlin one, when the element is of another kind.
 */
public final class JsonElements {
    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private JsonElements() {
    }

    /** element.jsonPrimitive */
    public static JsonPrimitive toPrimitive(JsonElement element) {
        // JsonNull is itself a JsonPrimitive, so a JSON null passes this and the other primitive
        // accessors but fails asObject and asArray.
        return JsonElementKt.getJsonPrimitive(element);
    }

    public static JsonPrimitive asPrimitive(JsonElement element) {
        return JsonElementKt.getJsonPrimitive(element);
    }

    public static JsonPrimitive toElement(JsonElement element) {
        return JsonElementKt.getJsonPrimitive(element);
    }

    public static JsonPrimitive asElement(JsonElement element) {
        return JsonElementKt.getJsonPrimitive(element);
    }

    public static JsonPrimitive asScalar(JsonElement element) {
        return JsonElementKt.getJsonPrimitive(element);
    }

    /** element.jsonObject */
    public static JsonObject asObject(JsonElement element) {
        // An array or a primitive here throws rather than giving an empty object, so callers must
        // know the element's shape before calling.
        return JsonElementKt.getJsonObject(element);
    }

    public static JsonObject toObject(JsonElement element) {
        return JsonElementKt.getJsonObject(element);
    }

    public static JsonObject toJsonObject(JsonElement element) {
        return JsonElementKt.getJsonObject(element);
    }

    public static JsonObject parseObject(JsonElement element) {
        return JsonElementKt.getJsonObject(element);
    }

    public static JsonObject parse(JsonElement element) {
        return JsonElementKt.getJsonObject(element);
    }

    /** element.jsonArray */
    public static JsonArray asArray(JsonElement element) {
        return JsonElementKt.getJsonArray(element);
    }

    public static JsonArray toArray(JsonElement element) {
        return JsonElementKt.getJsonArray(element);
    }

    public static JsonArray parseArray(JsonElement element) {
        return JsonElementKt.getJsonArray(element);
    }

    /** primitive.intOrNull */
    public static Integer asInt(JsonPrimitive primitive) {
        // Null when the content is not a whole number within int range: a literal 3000000000 gives
        // null here but 3000000000 from toLong.
        return JsonElementKt.getIntOrNull(primitive);
    }

    public static Integer toIntOrNull(JsonPrimitive primitive) {
        return JsonElementKt.getIntOrNull(primitive);
    }

    /** primitive.longOrNull */
    public static Long toLong(JsonPrimitive primitive) {
        return JsonElementKt.getLongOrNull(primitive);
    }

    /** JsonPrimitive(value) */
    public static JsonPrimitive of(String value) {
        // A null value gives JsonNull rather than a string primitive, since the library's factory
        // takes a nullable String.
        return JsonElementKt.JsonPrimitive(value);
    }

    public static JsonPrimitive primitive(String value) {
        return JsonElementKt.JsonPrimitive(value);
    }
}
