/*
 * State whose entries map keeps keys in insertion order.
 */
package app.core;

import java.util.LinkedHashMap;

public final class OrderedMapState extends BaseState {
   public final LinkedHashMap entries = new LinkedHashMap();
}
