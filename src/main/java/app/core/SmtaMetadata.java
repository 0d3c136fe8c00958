/*
 * Metadata entry that stores a capture frame rate and an SVC temporal layer count. It adds nothing
 * to a MetadataBuilder and wraps no format or bytes, so its fields are used only by equality,
 * hashing and toString.
 */
package app.core;

import androidx.media3.common.Format;

public final class SmtaMetadata implements MetadataEntry {
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public SmtaMetadata(int svcTemporalLayerCount, float captureFrameRate) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    @Override // app.core.MetadataEntry
    public final void populateMetadata(MetadataBuilder builder) {
    }

    @Override // app.core.MetadataEntry
    public final Format getWrappedFormat() {
        return null;
    }

    @Override // app.core.MetadataEntry
    public final byte[] getWrappedBytes() {
        return null;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SmtaMetadata.class != obj.getClass()) {
            return false;
        }
        SmtaMetadata smtaMetadata = (SmtaMetadata) obj;
        // Both fields must match; frame rates are compared with primitive float ==.
        return this.captureFrameRate == smtaMetadata.captureFrameRate && this.svcTemporalLayerCount == smtaMetadata.svcTemporalLayerCount;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // 527 is 17 × 31, so this is the usual 17/31 hash: a frame-rate hash h and a layer count 2
        // give (h + 527) × 31 + 2.
        return ((Float.valueOf(this.captureFrameRate).hashCode() + 527) * 31) + this.svcTemporalLayerCount;
    }

    @Override // java.lang.Object
    public final String toString() {
        // For example "smta: captureFrameRate=240.0, svcTemporalLayerCount=4".
        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.svcTemporalLayerCount;
    }
}
