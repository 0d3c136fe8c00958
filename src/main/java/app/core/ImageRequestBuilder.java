package app.core;

import android.content.Context;

import coil3.request.ImageRequest;
import coil3.size.Precision;
import coil3.size.Scale;
import coil3.size.SizeResolver;
import coil3.target.Target;

/**
 * Builder of a Coil ImageRequest whose settings are plain fields; build() hands them to Coil's
 * ImageRequest.Builder. Fields left null keep the value of the request it started from, or Coil's
 * default.
 */
public final class ImageRequestBuilder {
    private final Context context;
    private final ImageRequest request;
    public Object data;
    public Target target;
    public ImageRequest.Defaults defaults;
    public SizeResolver sizeResolver;
    public Scale scale;
    public Precision precision;

    public ImageRequestBuilder(Context context) {
        this.context = context;
        this.request = null;
    }

    public ImageRequestBuilder(ImageRequest request, Context context) {
        this.context = context;
        this.request = request;
        this.data = request.getData();
        this.target = request.getTarget();
    }

    public ImageRequest build() {
        ImageRequest.Builder builder = request == null
                ? new ImageRequest.Builder(context)
                : new ImageRequest.Builder(request, context);
        builder.data(data);
        builder.target(target);
        if (defaults != null) {
            builder.defaults(defaults);
        }
        if (sizeResolver != null) {
            builder.size(sizeResolver);
        }
        if (scale != null) {
            builder.scale(scale);
        }
        if (precision != null) {
            builder.precision(precision);
        }
        return builder.build();
    }
}
