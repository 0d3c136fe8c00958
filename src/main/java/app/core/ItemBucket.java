/*
 * Mutable pairing of a growable item list with a current ItemRef.
 */
package app.core;

import java.util.ArrayList;

public final class ItemBucket {
    public final ArrayList items = new ArrayList();
    public ItemRef current;
}
