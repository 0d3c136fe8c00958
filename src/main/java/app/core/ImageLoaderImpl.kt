/*
 * Assembles an image loader whose init picks a hardware-bitmap service by API level and registers
 * mappers, keyers, fetchers, decoders and a final engine interceptor into a ComponentRegistry.
 * enqueue launches execute in a supervisor scope on the configured main context and returns a
 * disposable, kept in a per-view request manager for view targets. execute binds the job to a
 * lifecycle-aware delegate, fills in the size, scale and precision the request leaves undefined,
 * shows the placeholder and runs the interceptor chain. The result goes to onSuccess or onError,
 * which set the image or run a transition before notifying the listener.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.widget.ImageView
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class ImageLoaderImpl(val config: ImageLoaderConfig) : ImageLoader2 {

    private val shutdown = atomic(false)

    /**
     * SupervisorJob keeps one failed request from cancelling the scope and the other requests
     * launched in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + ScopeExceptionHandler(CoroutineExceptionHandler))
    private val requestService: RequestService
    private val components: ComponentRegistry

    init {
        // Handed to the engine interceptor that is built at the end of init.
        val systemCallbacks = SystemCallbacks(this)
        val sdk = Build.VERSION.SDK_INT
        requestService = RequestService().apply {
            // execute reads the loader back from this field and casts it to ImageLoaderImpl, so it
            // is set here, before any request can run.
            imageLoader = this@ImageLoaderImpl
            // Hardware bitmaps need API 26+ and a device that isn't blocked
            hardwareBitmapService = if (sdk >= 26 && !HardwareBitmapBlocklist.IS_BLOCKED) {
                // API 26 and 27 get the limited service and 28 and up the immutable one with true;
                // below 26, or on a blocklisted device, the immutable one is created with false.
                if (sdk != 26 && sdk != 27) {
                    ImmutableHardwareBitmapService(1, true)
                } else {
                    LimitedHardwareBitmapService(22)
                }
            } else {
                ImmutableHardwareBitmapService(1, false)
            }
        }

        val registry = config.registry
        val builder = ComponentRegistryBuilder(registry)

        val extras = config.defaults.extras
        // A missing key means enabled; a stored value that is not a Boolean makes this cast throw.
        val enableServiceLoader = (extras.data[ServiceLoaderOptions.ENABLED] ?: true) as Boolean

        val fetchers = builder.fetchers
        val decoders = builder.decoders

        // These are appended before the built-ins registered below, so they sit ahead of them in
        // the fetcher and decoder lists.
        if (enableServiceLoader) {
            fetchers.add(ServiceLoaderComponents(21))
            decoders.add(ServiceLoaderComponents(22))
        }

        builder.addMapper(BuiltinMapper(0), Uri::class)
        builder.addMapper(BuiltinMapper(3), Int::class)
        val keyers = builder.keyers
        keyers.add(Pair(BuiltinKeyer(0), ImageUri::class))
        builder.addFetcher(BuiltinFetcherFactory(0), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(4), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(9), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(6), Drawable::class)

        // Decoders share one semaphore that limits parallel decoding
        val maxParallelism = ((extras.data[DecoderOptions.MAX_PARALLELISM] ?: 4) as Number).toInt()
        // Defaults to 4 permits when the option is absent. Any Number is accepted and truncated by
        // toInt, so 2.7 gives 2, and kotlinx Semaphore rejects a count below 1.
        val parallelismLock = Semaphore(maxParallelism)
        val respectPerformance = ExifOrientationStrategy.RESPECT_PERFORMANCE

        // The ImageDecoder-based decoder is added only on API 29+, when its option is not false
        // and the EXIF strategy is RESPECT_PERFORMANCE, and it then precedes the BitmapFactory
        // decoder. On API 28, or with any other strategy, only the BitmapFactory decoder is
        // registered.
        if (Build.VERSION.SDK_INT >= 29) {
            val imageDecoderEnabled = (extras.data[DecoderOptions.IMAGE_DECODER_ENABLED] ?: true) as Boolean
            if (imageDecoderEnabled) {
                val exifStrategy = (extras.data[DecoderOptions.EXIF_ORIENTATION_STRATEGY] ?: respectPerformance) as ExifOrientationStrategy
                if (exifStrategy == respectPerformance) {
                    decoders.add(SingletonListProvider(StaticImageDecoderFactory(parallelismLock), 1))
                }
            }
        }

        val exifOrientationStrategy = (extras.data[DecoderOptions.EXIF_ORIENTATION_STRATEGY] ?: respectPerformance) as ExifOrientationStrategy
        // Always added; the EXIF strategy is read again with the same default.
        decoders.add(SingletonListProvider(BitmapFactoryDecoderFactory(parallelismLock, exifOrientationStrategy), 1))

        builder.addMapper(BuiltinMapper(1), File::class)
        builder.addFetcher(BuiltinFetcherFactory(8), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(3), ByteBuffer::class)
        builder.addMapper(BuiltinMapper(4), String::class)
        builder.addMapper(BuiltinMapper(2), FilePath::class)
        keyers.add(Pair(BuiltinKeyer(1), ImageUri::class))
        keyers.add(Pair(BuiltinKeyer(2), ImageUri::class))
        builder.addFetcher(BuiltinFetcherFactory(7), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(2), ByteArray::class)
        builder.addFetcher(BuiltinFetcherFactory(5), ImageUri::class)
        builder.addFetcher(BuiltinFetcherFactory(1), Bitmap::class)

        val engineInterceptor = EngineInterceptor(this, systemCallbacks, requestService)
        // Appended after any interceptors the builder took from config.registry, so it sits last
        // in the interceptor list.
        builder.interceptors.add(engineInterceptor)

        components = ComponentRegistry(
            builder.interceptors.toImmutableList(),
            builder.mappers.toImmutableList(),
            keyers.toImmutableList(),
            fetchers.toImmutableList(),
            decoders.toImmutableList()
        )
    }

    /**
     * Runs one request in the caller's coroutine. The delegate binds it to the current Job and,
     * where one is found, a lifecycle, and assertActive is checked before any other work.
     */
    private suspend fun execute(initialRequest: ImageRequest): ImageResult {
        val job = coroutineContext.job
        val target = initialRequest.target
        val imageLoader = requestService.imageLoader as ImageLoaderImpl
        // View targets always get a ViewTargetRequestDelegate, even with a null lifecycle. Other
        // targets get a lifecycle delegate only when a lifecycle comes from the extra or from
        // RequestService.findLifecycle.
        val requestDelegate: RequestDelegate = if (isViewTarget(target)) {
            val lifecycle = initialRequest.getExtra(ImageRequestExtras.LIFECYCLE) as RequestLifecycle?
                ?: RequestService.findLifecycle(initialRequest)
            ViewTargetRequestDelegate(imageLoader, initialRequest, target, lifecycle, job)
        } else {
            val lifecycle = initialRequest.getExtra(ImageRequestExtras.LIFECYCLE) as RequestLifecycle?
                ?: RequestService.findLifecycle(initialRequest)
            if (lifecycle != null) {
                LifecycleRequestDelegate(lifecycle, job)
            } else {
                BaseRequestDelegate(job)
            }
        }
        requestDelegate.assertActive()

        // Fill in the size resolver, scale and precision the request leaves undefined
        val builder = ImageRequestBuilder(initialRequest, initialRequest.context)
        builder.defaults = imageLoader.config.defaults
        val defined = initialRequest.defined
        val definedSizeResolver = defined.sizeResolver
        val sizeResolver: SizeResolver
        // With no defined resolver, a view whose scaleType is CENTER or MATRIX loads at original
        // size, any other view target is measured by ViewSizeResolver, and non-view targets use
        // ORIGINAL.
        if (definedSizeResolver == null) {
            sizeResolver = if (isViewTarget(target)) {
                val view = target.view
                val scaleType = view?.scaleType
                if (view != null && (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.MATRIX)) {
                    SizeResolver.ORIGINAL
                } else {
                    ViewSizeResolver(view)
                }
            } else {
                SizeResolver.ORIGINAL
            }
            builder.sizeResolver = sizeResolver
        } else {
            sizeResolver = definedSizeResolver
        }
        if (defined.scale == null) {
            val view = if (isViewTarget(target)) target.view else null
            // FIT for the fit and center-inside scale types and FILL for the rest, such as
            // CENTER_CROP; without a view the request's own scale is kept.
            builder.scale = if (view != null) {
                when (view.scaleType) {
                    ImageView.ScaleType.FIT_START,
                    ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.FIT_END,
                    ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
                    else -> Scale.FILL
                }
            } else {
                initialRequest.scale
            }
        }
        if (defined.precision == null) {
            // INEXACT when ORIGINAL was derived here, or when a ViewSizeResolver measures the
            // target's own view; otherwise EXACT. Example: an ImageView with FIT_CENTER and
            // nothing defined gets ViewSizeResolver(view), Scale.FIT and INEXACT, while a defined
            // ORIGINAL resolver falls through to EXACT.
            builder.precision = if (definedSizeResolver == null && sizeResolver == SizeResolver.ORIGINAL) {
                Precision.INEXACT
            } else if (isViewTarget(target) && sizeResolver is ViewSizeResolver) {
                val view = target.view
                if (view != null && view === sizeResolver.view) Precision.INEXACT else Precision.EXACT
            } else {
                Precision.EXACT
            }
        }
        val request = builder.build()
        val callback = StreamOptions.NONE

        try {
            // Thrown inside try, so the catch turns it into an ErrorResult and finally still
            // completes the delegate.
            if (request.data == NullRequestData) {
                throw NullRequestDataException("The request's data is null.")
            }
            // The placeholder is set only after the delegate has started. The request's factory
            // wins, and the defaults' factory is used when it returns null.
            requestDelegate.start()
            requestDelegate.awaitStarted()

            val requestTarget = request.target
            if (requestTarget != null) {
                requestTarget.setImage(request.placeholderFactory(request) ?: request.defaults.placeholderFactory(request))
            }
            // Resolved after the placeholder is shown, and passed to the interceptor chain.
            val size = request.sizeResolver.size()

            val result = withContext(request.interceptorContext) {
                InterceptorChain(request, this@ImageLoaderImpl, size, callback, null).proceed()
            }
            // Only SuccessResult and ErrorResult trigger callbacks; any other result is returned
            // unchanged.
            when (result) {
                is SuccessResult -> onSuccess(result, request.target, callback)
                is ErrorResult -> onError(result, request.target, callback)
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine ends as cancelled, with no error result or
            // callback.
            if (throwable is CancellationException) {
                throw throwable
            }
            val errorResult = errorResult(request, throwable)
            onError(errorResult, request.target, callback)
            return errorResult
        } finally {
            // Runs on success, error and cancellation alike.
            requestDelegate.complete()
        }
    }

    override fun enqueue(request: ImageRequest): Disposable {
        // execute runs in the loader's supervisor scope on the configured main context; the
        // returned disposable holds only the job.
        val job = scope.launch(config.mainContextLazy.value) {
            execute(request)
        }
        val target = request.target
        if (isViewTarget(target)) {
            // Locking the per-view manager makes the disposable swap below atomic with respect to
            // other code that locks the same manager.
            val manager = requestManager(target.view)
            synchronized(manager) {
                val existingDisposable = manager.disposable
                // Reuse the current disposable when the request is restarted on the main thread
                if (existingDisposable != null && Looper.myLooper() == Looper.getMainLooper() && manager.isRestart) {
                    // The restart flag is consumed, and the existing disposable is pointed at the
                    // new job, so holders of it can still dispose the current request.
                    manager.isRestart = false
                    existingDisposable.job = job
                    return existingDisposable
                }
                // In every other case any pending clear is cancelled and dropped, and a new
                // ViewTargetDisposable becomes the manager's current disposable.
                manager.pendingClear?.cancel(null)
                manager.pendingClear = null
                return ViewTargetDisposable(manager.view, job).also { manager.disposable = it }
            }
        }
        return SimpleDisposable(job)
    }

    override fun getMemoryCache(): MemoryCache {
        return config.memoryCacheLazy.value
    }

    /**
     * Non-view or null targets get the error image set directly. View targets get it through the
     * transition built from the request's TRANSITION_FACTORY extra, unless that is a
     * NoneTransition. The listener is notified only after the image is applied.
     */
    fun onError(result: ErrorResult, target: ImageTarget?, callback: StreamOptions) {
        val request = result.request
        val image = result.image
        if (!isViewTarget(target)) {
            target?.setImage(image)
        } else {
            val transition = (result.request.getExtra(ImageRequestExtras.TRANSITION_FACTORY) as TransitionFactory).create(target, result)
            if (transition is NoneTransition) {
                target?.setImage(image)
            } else {
                transition.transition()
            }
        }
        request.listener?.onError()
    }

    /**
     * Same flow as onError for the success image, then the result is passed to the listener.
     */
    fun onSuccess(result: SuccessResult, target: ImageTarget?, callback: StreamOptions) {
        val request = result.request
        val image = result.image
        if (!isViewTarget(target)) {
            target?.setImage(image)
        } else {
            val transition = (result.request.getExtra(ImageRequestExtras.TRANSITION_FACTORY) as TransitionFactory).create(target, result)
            if (transition is NoneTransition) {
                target?.setImage(image)
            } else {
                transition.transition()
            }
        }
        request.listener?.onSuccess(result)
    }

}
