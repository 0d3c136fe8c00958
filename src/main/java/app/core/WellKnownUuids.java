package app.core;

import androidx.media3.common.C;

import java.util.UUID;

/**
 * DRM scheme UUIDs.
 */
public final class WellKnownUuids {
    /** The common PSSH UUID, whose data applies to every scheme. */
    public static final UUID COMMON = C.COMMON_PSSH_UUID;
}
