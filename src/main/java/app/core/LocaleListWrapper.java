/*
 * Adapts an Android LocaleList to the LocaleListProvider interface; the list is obtained from an
 * untyped object at construction. Each method delegates to LocaleListApi or SpliteratorUtil
 * helpers applied to the wrapped list.
 */
package app.core;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListProvider {

    public final LocaleList localeList;

    public LocaleListWrapper(Object obj) {
        this.localeList = LocaleListApi.fromObject(obj);
    }

    @Override
    public final Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // The argument is cast without a type check, so comparing with an object that is not a
        // LocaleListProvider throws ClassCastException instead of returning false.
        return SpliteratorUtil.localeListEquals(this.localeList, ((LocaleListProvider) obj).getLocaleList());
    }

    @Override
    public final Locale get() {
        // Returns the first locale in the wrapped list, as computed by the helper.
        return SpliteratorUtil.firstLocale(this.localeList);
    }

    @Override
    public final int hashCode() {
        return LocaleListApi.hashOf(this.localeList);
    }

    @Override
    public final boolean isEmpty() {
        return SpliteratorUtil.isEmpty(this.localeList);
    }

    @Override
    public final String toString() {
        return SpliteratorUtil.asString(this.localeList);
    }
}
