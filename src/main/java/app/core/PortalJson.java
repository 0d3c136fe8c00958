package app.core;

import org.json.JSONObject;

public final class PortalJson extends JSONObject {
}
