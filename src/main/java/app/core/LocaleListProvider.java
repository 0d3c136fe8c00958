package app.core;

import java.util.Locale;

/**
 * A list of locales behind a platform object.
 */
public interface LocaleListProvider {
    Object getLocaleList();

    Locale get();

    boolean isEmpty();
}
