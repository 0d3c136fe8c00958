/*
 * An extras map that starts as a copy of another BaseExtras' entries.
 */
package app.core;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class CopiedExtras extends BaseExtras {
    public CopiedExtras(BaseExtras baseExtras) {
        Intrinsics.checkNotNullParameter(baseExtras, "initialExtras");
        LinkedHashMap initialMap = baseExtras.map;
        Intrinsics.checkNotNullParameter(initialMap, "initialExtras");
        // Entries are copied into this instance's own map, so later puts or removes here leave the
        // source map's key set unchanged.
        this.map.putAll(initialMap);
    }

    public CopiedExtras(int i) {
        // The int argument is ignored, and the copy starts from EmptyHolder.INSTANCE.
        this(EmptyHolder.INSTANCE);
    }
}
