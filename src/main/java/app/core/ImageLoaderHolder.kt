/*
 * Lazily creates and caches one shared coil ImageLoader in an atomic slot that may hold nothing,
 * an ImageLoaderFactory, or the finished loader. A cached loader is returned at once. Otherwise
 * one is built from the stored factory, else from the application context if it implements
 * ImageLoaderFactory, else as a default loader, and published with compare-and-set so that
 * concurrent callers all return the same instance.
 */
package app.core

import android.content.Context
import coil3.ImageLoader as ImageLoader2
import java.util.concurrent.atomic.AtomicReference

abstract class ImageLoaderHolder private constructor() {
    companion object {
        private val imageLoader = AtomicReference<Any>(null)

        fun getImageLoader(context: Context): ImageLoader2 {
            val factory = imageLoader.get()
            if (factory is ImageLoader2) {
                return factory
            } else {
                // Built at most once per call and reused on each retry, so losing a race does not
                // construct another loader.
                var newLoader: ImageLoader2? = null
                while (true) {
                    val cur = imageLoader.get()
                    val loader = if (cur is ImageLoader2) {
                        cur
                    } else {
                        if (newLoader == null) {
                            val app = context.applicationContext
                            val createdLoader = if (cur is ImageLoaderFactory) {
                                cur.newImageLoader(app)
                            } else {
                                val appImpl = app as? ImageLoaderFactory
                                if (appImpl != null) {
                                    appImpl.newImageLoader(app)
                                } else {
                                    coil3.ImageLoader(app)
                                }
                            }
                            newLoader = createdLoader
                        }
                        newLoader!!
                    }
                    do {
                        // Succeeds only while the slot still holds cur by reference. If another
                        // thread stored a loader meanwhile, the outer loop rereads, returns that
                        // loader and discards ours.
                        if (imageLoader.compareAndSet(cur, loader)) {
                            return loader
                        }
                    } while (imageLoader.get() === cur)
                }
            }
        }
    }
}
