/*
 * Forwards both ImageDecoder.Factory calls to a media3 BitmapFactoryImageDecoder.Factory built
 * once from the context, so the supported formats and the decoders made are exactly that
 * factory's.
 */
package app.core;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoder;

/**
 * Makes the image decoders of the image renderer (media3 BitmapFactoryImageDecoder).
 */
public final class FontProvider implements ImageDecoder.Factory {
    /**
     * Created in the constructor and reused for every call.
     */
    public final ImageDecoder.Factory factory;

    public FontProvider(Context context) {
        this.factory = new BitmapFactoryImageDecoder.Factory(context);
    }

    @Override
    public int supportsFormat(Format format) {
        return this.factory.supportsFormat(format);
    }

    @Override
    public ImageDecoder createImageDecoder() {
        return this.factory.createImageDecoder();
    }
}
