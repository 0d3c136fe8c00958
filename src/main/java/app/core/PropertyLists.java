/*
 * Copies each element into a new list: a Bundle becomes a new Bundle with the same mappings, and
 * anything else becomes a Bundle holding its String.valueOf under "value".
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns conditional user properties into the Bundles handed to a receiver.
 */
public final class PropertyLists {
    private PropertyLists() {
    }

    public static ArrayList convert(List properties) {
        ArrayList<Bundle> out = new ArrayList<>();
        // A null list gives an empty result rather than null.
        if (properties == null) {
            return out;
        }
        for (Object property : properties) {
            if (property instanceof Bundle) {
                out.add(new Bundle((Bundle) property));
            } else {
                Bundle bundle = new Bundle();
                // For example, the integer 7 becomes "7", and a null element becomes "null".
                bundle.putString("value", String.valueOf(property));
                out.add(bundle);
            }
        }
        return out;
    }
}
