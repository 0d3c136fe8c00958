/*
 * Value key that pairs a Resources object with a Theme that may be null. equals and hashCode are
 * both built from these two fields, so the key can index hash-based maps.
 */
package app.core;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(
            Resources resources,
            Resources.Theme theme
    ) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(
            Object obj
    ) {
        if (this == obj) {
            return true;
        } else if (obj != null) {
            if (getClass() != obj.getClass()) {
                return false;
            } else {
                ResourcesThemeKey resourcestheme = (ResourcesThemeKey) obj;
                // resources is compared with equals and must be non-null on this side; theme goes
                // through Objects.equals, so two null themes match.
                if (resources.equals(
                        resourcestheme.resources
                ) && Objects.equals(
                        theme,
                        resourcestheme.theme
                )) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always get equal hashes.
        return Objects.hash(
                resources,
                theme
        );
    }
}
