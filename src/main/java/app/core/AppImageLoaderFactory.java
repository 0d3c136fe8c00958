package app.core;

import android.content.Context;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

/**
 * Builds the app-wide Coil image loader the first time an image is loaded; DorroRioApp installs it
 * with Coil.setImageLoader. Images fade in as they arrive.
 */
public final class AppImageLoaderFactory implements ImageLoaderFactory {
    public final Context context;

    public AppImageLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ImageLoader newImageLoader() {
        return new ImageLoader.Builder(context).crossfade(true).build();
    }
}
