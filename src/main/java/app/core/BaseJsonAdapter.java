package app.core;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

/** Reads the JSON payload of its source into a kotlinx JsonElement. */
public class BaseJsonAdapter {
    public final JsonPayloadSource source;

    public BaseJsonAdapter(JsonPayloadSource source) {
        this.source = source;
    }

    public JsonElement read() {
        return Json.Default.parseToJsonElement(this.source.read());
    }
}
