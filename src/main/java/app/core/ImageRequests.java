package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageRequests {
    public static final RequestOption defaultRequest;
    public static final RequestOption defaultTransform;
    public static final RequestOption falseFlag;
    public static final RequestOption nullFlag;
    public static final RequestOption nullRequest;
    public static final RequestOption sharedTrueFlag;
    public static final RequestOption trueFlag;

    static {
        defaultRequest = new RequestOption(RequestDefaults.DEFAULT);
        defaultTransform = new RequestOption(TransformDefaults.DEFAULT);
        // nullRequest and nullFlag both hold null, and trueFlag and sharedTrueFlag both hold TRUE,
        // but each is a distinct object.
        nullRequest = new RequestOption(null);
        trueFlag = new RequestOption(Boolean.TRUE);
        nullFlag = new RequestOption(null);
        sharedTrueFlag = new RequestOption(Boolean.TRUE);
        falseFlag = new RequestOption(Boolean.FALSE);
    }

    public static final Bitmap.Config getBitmapConfig(ImageOptions imageOptions) {
        // The cast assumes whatever is stored under defaultTransform is a Bitmap.Config.
        return (Bitmap.Config) PlayerLauncher.optionValue(imageOptions, defaultTransform);
    }

    public static final void bindTarget(ImageRequestBuilder imageRequestBuilder,
                                        ImageView imageView) {
        // Replaces any target already set on the builder.
        imageRequestBuilder.target = new MF(imageView);
    }
}
