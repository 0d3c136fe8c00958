package app.core;

import java.util.Map;

/**
 * Rewrites each format before passing it on. It swaps the descriptor for its mapped replacement
 * and removes the transport stream timestamp metadata entry.
 */
public final class TimestampMetadataStripper extends FormatRewriter {
    public final Map formatMap;
    public FormatDescriptor formatOverride;

    public TimestampMetadataStripper(Config config, Sink sink, Source source, Map map) {
        super(config, sink, source);
        this.formatMap = map;
    }

    @Override // app.core.FormatRewriter
    public final Format rewrite(Format format) {
        // An explicit override takes precedence over the format's own descriptor. Either one is
        // then replaced by the map entry for its id, if there is one.
        FormatDescriptor formatDescriptor = this.formatOverride;
        if (formatDescriptor == null) {
            formatDescriptor = format.descriptor;
        }
        if (formatDescriptor != null) {
            FormatDescriptor formatDescriptor2 = (FormatDescriptor) this.formatMap.get(formatDescriptor.id);
            if (formatDescriptor2 != null) {
                formatDescriptor = formatDescriptor2;
            }
        }
        Metadata metadata = format.metadata;
        if (metadata != null) {
            PayloadSource[] entries = metadata.entries;
            int length = entries.length;
            int i = 0;
            // Finds the first matching entry only, and i ends as -1 when none matches.
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                }
                PayloadSource payloadSource = entries[i];
                if ((payloadSource instanceof NamedPayload) && "com.apple.streaming.transportStreamTimestamp".equals(((NamedPayload) payloadSource).key)) {
                    break;
                }
                i++;
            }
            // Drop the transport stream timestamp entry; metadata becomes null if it was the only one.
            if (i != -1) {
                Metadata stripped = null;
                if (length != 1) {
                    PayloadSource[] payloadSourceArr = new PayloadSource[length - 1];
                    for (int i2 = 0; i2 < length; i2++) {
                        if (i2 != i) {
                            // Entries after the removed index shift down by one. For example,
                            // removing index 1 from [a, b, c] gives [a, c].
                            payloadSourceArr[i2 < i ? i2 : i2 - 1] = entries[i2];
                        }
                    }
                    stripped = new Metadata(payloadSourceArr);
                }
                metadata = stripped;
            }
        }
        // This compares references, so a new Format is built only when something changed.
        // Otherwise the original instance passes through unchanged.
        if (formatDescriptor != format.descriptor || metadata != format.metadata) {
            AtomicWriter builder = format.toBuilder();
            builder.descriptor = formatDescriptor;
            builder.metadata = metadata;
            format = new Format(builder);
        }
        return super.rewrite(format);
    }
}
