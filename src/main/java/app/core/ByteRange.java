package app.core;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body of byteCount bytes of an array from offset, with no content type
 * (OkHttp's byte-array request body; EmptyBuffers.EMPTY is the empty one).
 */
public final class ByteRange extends RequestBody {
    public final byte[] bytes;
    public final int offset;
    public final int byteCount;

    public ByteRange(byte[] bytes, int offset, int byteCount) {
        this.bytes = bytes;
        this.offset = offset;
        this.byteCount = byteCount;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return byteCount;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        sink.write(bytes, offset, byteCount);
    }
}
