/*
 * Shows an IptvChannel in a LiveTvFragment's header as a coroutine lambda that never suspends.
 * invoke makes a fresh instance holding the channel through create and runs invokeSuspend at once.
 * With a non-null channel, the name text is always set. Then a non-empty logo URL is loaded into
 * the logo image by Coil, while an empty one hides the image and shows a text badge with short
 * initials on a colour derived from the name's hash. A null channel leaves every view untouched.
 */
package app.core;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import app.core.lC;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelInfoBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Channel passed to create, read back and cast in invokeSuspend; each run uses its own
     * instance, so values never mix between calls.
     */
    public Object item;
    public final LiveTvFragment fragment;

    public ChannelInfoBinder(LiveTvFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the fragment is carried over, so the new binder reuses the same views with a new
        // completion.
        ChannelInfoBinder binder = new ChannelInfoBinder(this.fragment, completion);
        binder.item = value;
        return binder;
    }

    /**
     * Builds a fresh binder, runs it straight away, and always returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object channelObj, Object continuation) {
        // An argument that is not an IptvChannel fails here with ClassCastException before any
        // view is touched.
        ChannelInfoBinder binder = (ChannelInfoBinder) this.create((IptvChannel) channelObj, (Continuation) continuation);
        Unit result = Unit.INSTANCE;
        // invokeSuspend always returns Unit.INSTANCE, so ignoring its value loses nothing.
        binder.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        IptvChannel channel = (IptvChannel) this.item;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        lC.q0(o);
        if (channel != null) {
            LiveTvFragment fragment = this.fragment;
            TextView channelNameView = fragment.channelNameView;
            // Each view field is read again and checked. A null one reports its field name through
            // Intrinsics.throwUninitializedPropertyAccessException.
            if (channelNameView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("channelNameView");
                // Unreachable, because the call above always throws; it only ends the branch for
                // the compiler.
                throw null;
            }
            channelNameView.setText(channel.getName());
            // An empty logo URL such as "" selects the text badge branch below instead of an image
            // load.
            if (channel.getLogoUrl().length() > 0) {
                ImageView channelLogoView = fragment.channelLogoView;
                if (channelLogoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
                    throw null;
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the image and
                // the text badge is shown.
                channelLogoView.setVisibility(0);
                View channelLogoText = fragment.channelLogoTextView;
                if (channelLogoText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoTextView");
                    throw null;
                }
                channelLogoText.setVisibility(8);
                ImageView logoView = fragment.channelLogoView;
                if (logoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
                    throw null;
                }
                String logoUrl = channel.getLogoUrl();
                ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(logoView.getContext());
                builder.data(logoUrl);
                builder.target(logoView);
                ImageRequest imageRequest = builder.build();
                // enqueue returns at once, and the image is drawn into logoView later, when Coil
                // finishes the request.
                imageLoader.enqueue(imageRequest);
            } else {
                ImageView channelLogoView = fragment.channelLogoView;
                if (channelLogoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
                    throw null;
                }
                channelLogoView.setVisibility(8);
                View channelLogoText = fragment.channelLogoTextView;
                if (channelLogoText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoTextView");
                    throw null;
                }
                channelLogoText.setVisibility(0);
                TextView logoText = fragment.channelLogoTextView;
                if (logoText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoTextView");
                    throw null;
                }
                // Initials from the first two words, falling back to the first two characters.
                String label = CollectionsKt.joinToString(CollectionsKt.take(StringsKt.split(StringsKt.trim(channel.getName()).toString(), new String[]{" "}, false, 6), 2), "", "", "", -1, "...", (Function1) new IptvDispatchLambda(17));
                // For "BBC One HD", split gives ["BBC", "One", "HD"] and take(2) keeps the first
                // two, which are mapped by the lambda and joined with no separator. If that yields
                // nothing, the first two characters are used, upper-cased with Locale.ROOT so the
                // result does not change with the device language: "tv" becomes "TV".
                if (label.length() == 0) {
                    label = StringsKt.take(channel.getName(), 2).toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(label, "toUpperCase(...)");
                }
                logoText.setText(label);
                View logoBackground = fragment.channelLogoTextView;
                if (logoBackground == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoTextView");
                    throw null;
                }
                // Hue is the low byte of the name's hash scaled to 0..360. A low byte of 128 gives
                // 128 / 255 * 360 ≈ 180.7 degrees. Saturation 0.55 and value 0.38 are fixed.
                // String.hashCode is deterministic, so a given name always gets the same colour.
                logoBackground.setBackgroundColor(Color.HSVToColor(new float[]{(channel.getName().hashCode() & 0xFF) / 255.0f * 360.0f, 0.55f, 0.38f}));
            }
        }
        return Unit.INSTANCE;
    }
}
