/*
 * Serves image data already held in memory, and kind decides how the source is read. A byte array
 * or ByteBuffer becomes a DecodeResult around a buffered source. Anything else is treated as a
 * Drawable and returned as a DrawResult. Every path reports DataSource.MEMORY.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;
import okio.Buffer;

public final class SourceDecoder implements Fetcher {
    public final int kind;
    public final Object source;
    public final ImageRequest request;

    public SourceDecoder(Object obj, ImageRequest imageRequest, int i) {
        // kind must match the source's type: 0 for byte[], 1 for ByteBuffer, any other value for
        // Drawable; a mismatch throws ClassCastException in fetch.
        this.kind = i;
        this.source = obj;
        this.request = imageRequest;
    }

    @Override
    public final Object fetch(FetchOptions options) {
        ImageRequest request = this.request;
        Object object = this.source;
        switch (kind) {
            case 0:
                Buffer sink = new Buffer();
                // Buffer.write copies the bytes in; this path passes null where the ByteBuffer
                // path passes a BufferCloser.
                sink.write((byte[]) object);
                return new DecodeResult(new DecodeSource(sink, request.session, null), null, DataSource.MEMORY);

            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) object;
                // ByteBufferSource reads from the ByteBuffer
                BufferedSource source = Builders.buffer(new ByteBufferSource(byteBuffer));
                return new DecodeResult(new DecodeSource(source, request.session, new BufferCloser(byteBuffer)), null, DataSource.MEMORY);

            default:
                Bitmap.Config[] configs = ConfigHolder.CONFIGS;
                Drawable drawable = (Drawable) object;
                // Only vector and AnimatedDrawable instances are drawn into a bitmap sized from
                // the request; other drawables pass through unchanged, and the flag tells
                // DrawResult which happened.
                boolean toBitmap = (drawable instanceof VectorDrawable) || (drawable instanceof AnimatedDrawable);
                if (toBitmap) {
                    Bitmap.Config bitmapConfig = ImageRequests.getBitmapConfig(request);
                    Size size = (Size) ParcelWriter.resolve(request, SizeDefaults.DEFAULT);
                    drawable = new BitmapDrawable(request.context.getResources(),
                            CloseUtil.toBitmap(drawable, bitmapConfig, request.width, request.height, size, request.precision == Precision.INEXACT));
                }
                OverlayLayer layer = DelayKt.toLayer(drawable);
                return new DrawResult(layer, toBitmap, DataSource.MEMORY);
        }
    }
}
