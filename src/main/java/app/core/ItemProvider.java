/*
 * Lists items and builds an object for a given Android Context.
 */
package app.core;

import android.content.Context;

import java.util.List;

public interface ItemProvider {
    List getItems();
    Object createFor(Context context);
}
