/*
 * A final BaseJsonAdapter subclass whose constructor only forwards its JsonPayloadSource to the
 * superclass.
 */
package app.core;

public final class IptvBaseHolder extends BaseJsonAdapter {
    public IptvBaseHolder(JsonPayloadSource jsonPayloadSourceCreate) {
        super(jsonPayloadSourceCreate);
    }
}
