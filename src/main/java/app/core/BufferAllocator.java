package app.core;

import androidx.media3.exoplayer.upstream.Allocator;

/**
 * The media3 Allocator that sample queues take their memory from.
 */
public interface BufferAllocator extends Allocator {
}
