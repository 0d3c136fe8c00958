package app.core;

/**
 * The source end of a ChunkState transfer; the copied code calls no member of it.
 */
public interface SourceStream {
}
