package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

/**
 * A metadata entry; media3 reads its wrapped format and bytes through the Metadata.Entry names.
 */
public interface MetadataEntry extends Metadata.Entry {
    void populateMetadata(MetadataBuilder builder);

    Format getWrappedFormat();

    byte[] getWrappedBytes();

    @Override
    default Format getWrappedMetadataFormat() {
        return getWrappedFormat();
    }

    @Override
    default byte[] getWrappedMetadataBytes() {
        return getWrappedBytes();
    }
}
