/*
 * Declares a byte source that is also a NIO ReadableByteChannel and exposes its backing okio
 * Buffer, an InputStream view, string decoding and bulk reads into a sink.
 */
package app.core;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.Buffer;

public interface ByteSourceBuffer extends Source, ReadableByteChannel {
    Buffer getBuffer();

    Buffer getTimeout();

    InputStream inputStream();

    long readInto(okio.Sink sink);

    String readString(Charset charset);

    boolean request(long byteCount);

    int select(ParallelArrayList parallelArrayList);
}
