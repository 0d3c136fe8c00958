/*
 * Abstract parcelable item that exposes a string id and can serialize itself to a JSONObject.
 */
package app.core;

import org.json.JSONObject;

public abstract class JsonBackedItem extends AbstractParcelable {
    public abstract String getId();

    public abstract JSONObject toJson();
}
