package app.core

import android.content.Context
import coil3.ImageLoader

/**
 * Makes the shared ImageLoader that ImageLoaderHolder keeps (Coil 3's SingletonImageLoader.Factory).
 * A stored factory or an Application implementing it is asked before the default loader.
 */
fun interface ImageLoaderFactory {
    fun newImageLoader(context: Context): ImageLoader
}
