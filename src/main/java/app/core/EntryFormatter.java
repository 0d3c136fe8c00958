/*
 * A shared, stateless function that renders one preference map entry as an indented line.
 */
package app.core;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Formats one preference entry as "  key = value".
 */
public final class EntryFormatter implements Function1 {
    public static final EntryFormatter INSTANCE = new EntryFormatter();

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        // The key must be a PreferenceKey or this throws ClassCastException; a null value prints
        // as null.
        return "  " + ((PreferenceKey) entry.getKey()).name + " = " + entry.getValue();
    }
}
