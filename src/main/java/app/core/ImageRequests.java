/*
 * Holds Coil extras keys with their default values, plus two helpers: one reads the bitmap config
 * from request options, the other binds an ImageView as a request's target.
 */
package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import coil3.Extras;
import coil3.ExtrasKt;
import coil3.request.Options;
import coil3.target.ImageViewTarget;
import coil3.transition.Transition;
import coil3.util.Utils_androidKt;

public abstract class ImageRequests {
    public static final Extras.Key defaultRequest;
    public static final Extras.Key defaultTransform;
    public static final Extras.Key falseFlag;
    public static final Extras.Key nullFlag;
    public static final Extras.Key nullRequest;
    public static final Extras.Key sharedTrueFlag;
    public static final Extras.Key trueFlag;

    static {
        // Each key carries its own default, which getExtra returns when the options hold no value
        // for that key.
        defaultRequest = new Extras.Key(Transition.Factory.NONE);
        // Defaults to Coil's platform bitmap config; getBitmapConfig reads this key.
        defaultTransform = new Extras.Key(Utils_androidKt.getDEFAULT_BITMAP_CONFIG());
        nullRequest = new Extras.Key(null);
        trueFlag = new Extras.Key(Boolean.TRUE);
        nullFlag = new Extras.Key(null);
        sharedTrueFlag = new Extras.Key(Boolean.TRUE);
        falseFlag = new Extras.Key(Boolean.FALSE);
    }

    public static final Bitmap.Config getBitmapConfig(Options imageOptions) {
        return (Bitmap.Config) ExtrasKt.getExtra(imageOptions, defaultTransform);
    }

    public static final void bindTarget(ImageRequestBuilder imageRequestBuilder,
                                        ImageView imageView) {
        // Replaces any target already set on the builder with a view target for this ImageView.
        imageRequestBuilder.target = new ImageViewTarget(imageView);
    }
}
