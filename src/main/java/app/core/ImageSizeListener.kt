package app.core

import coil3.request.SuccessResult

/** Sizes an image view to the image that loaded into it. */
interface ImageSizeListener {
    fun applySize(state: SuccessResult)

    fun clear()
}
