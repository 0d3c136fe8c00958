package app.core;

/**
 * The sink end of a ChunkState transfer; the copied code calls no member of it.
 */
public interface SinkStream {
}
