package app.core;

import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;

/**
 * Structure kinds of serial descriptors, as the copied JSON code names them.
 */
public final class StructureKinds {
    public static final SerialKind MAP = StructureKind.MAP.INSTANCE;
}
