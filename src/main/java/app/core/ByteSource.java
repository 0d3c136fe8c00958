package app.core;

/**
 * A source of bytes (okio's Source) that an HpackReader reads its header block from.
 */
public interface ByteSource extends okio.Source {
}
