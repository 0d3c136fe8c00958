/*
 * Format rewriter that applies two changes before passing a Format on to its superclass. It swaps
 * DRM init data for a mapped replacement chosen by scheme type, and it removes the private-frame
 * metadata entry that carries the transport stream timestamp. A Format is rebuilt only when one of
 * these changes actually happens.
 */
package app.core;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.id3.PrivFrame;

import java.util.Map;

public final class TimestampMetadataStripper extends FormatRewriter {
    /**
     * Maps a DRM scheme type to the init data that should replace it.
     */
    public final Map formatMap;
    /**
     * When set, this is used instead of the format's own DRM init data.
     */
    public DrmInitData formatOverride;

    public TimestampMetadataStripper(Config config, Sink sink, Source source, Map map) {
        super(config, sink, source);
        this.formatMap = map;
    }

    @Override // app.core.FormatRewriter
    public final Format rewrite(Format format) {
        DrmInitData formatDescriptor = this.formatOverride;
        if (formatDescriptor == null) {
            // Without an override, the format's own DRM data is the starting point.
            formatDescriptor = format.drmInitData;
        }
        if (formatDescriptor != null) {
            DrmInitData formatDescriptor2 = (DrmInitData) this.formatMap.get(formatDescriptor.schemeType);
            // Scheme types missing from the map keep their current DRM data.
            if (formatDescriptor2 != null) {
                formatDescriptor = formatDescriptor2;
            }
        }
        Metadata metadata = format.metadata;
        if (metadata != null) {
            int length = metadata.length();
            int i = 0;
            // Linear search for the first matching entry; i ends as -1 when none matches.
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                }
                Metadata.Entry payloadSource = metadata.get(i);
                // Only a PrivFrame whose owner is this exact timestamp identifier counts; other
                // frames are kept.
                if ((payloadSource instanceof PrivFrame) && "com.apple.streaming.transportStreamTimestamp".equals(((PrivFrame) payloadSource).owner)) {
                    break;
                }
                i++;
            }
            // Drop the transport stream timestamp entry; metadata becomes null if it was the only one.
            if (i != -1) {
                Metadata stripped = null;
                if (length != 1) {
                    Metadata.Entry[] payloadSourceArr = new Metadata.Entry[length - 1];
                    for (int i2 = 0; i2 < length; i2++) {
                        if (i2 != i) {
                            // Entries after the removed one shift down by one. For length 4 and i
                            // = 1, entries 0, 2 and 3 go to slots 0, 1 and 2.
                            payloadSourceArr[i2 < i ? i2 : i2 - 1] = metadata.get(i2);
                        }
                    }
                    stripped = new Metadata(payloadSourceArr);
                }
                metadata = stripped;
            }
        }
        // Reference comparison: the Format is rebuilt only if the DRM data or metadata object was
        // replaced.
        if (formatDescriptor != format.drmInitData || metadata != format.metadata) {
            Format.Builder builder = format.buildUpon();
            builder.setDrmInitData(formatDescriptor);
            builder.setMetadata(metadata);
            format = builder.build();
        }
        return super.rewrite(format);
    }
}
