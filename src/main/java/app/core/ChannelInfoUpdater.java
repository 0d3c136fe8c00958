/*
 * Coroutine step that runs whenever a new IPTV channel value arrives for the player fragment. It
 * writes the channel's name and logo into the fragment's views, then cancels any running load job,
 * halts the fragment's ExoPlayer and shows the mini spinner before launching a fresh
 * ChannelPlaybackLoader. The launched job is stored back in the fragment's loadJob, so the next
 * channel change cancels it. The fragment's views must already be bound, or the step throws.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelInfoUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final IptvPlayerFragment fragment;
    /**
     * Holds the value passed to create(); invokeSuspend reads it as an IptvChannel, which may be
     * null.
     */
    public Object channel;

    public ChannelInfoUpdater(IptvPlayerFragment iptvPlayerFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = iptvPlayerFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object value, Continuation continuation2) {
        ChannelInfoUpdater updater = new ChannelInfoUpdater(this.fragment, continuation2);
        updater.channel = value;
        return updater;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object completion) {
        // Each call builds a new instance bound to the incoming value and runs its body at once;
        // the body never suspends, so Unit is returned directly.
        ChannelInfoUpdater updater = (ChannelInfoUpdater) create((IptvChannel) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        IptvChannel iptvChannel = (IptvChannel) this.channel;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(result);
        IptvPlayerFragment iptvPlayerFragment = this.fragment;
        // A null channel skips both the view updates and the playback reload, leaving the current
        // state untouched.
        if (iptvChannel == null) {
            iptvPlayerFragment.getClass();
        } else {
            // A missing view ends in throwUninitializedPropertyAccessException then a throw,
            // checking the name view first and the logo view second.
            TextView textView = iptvPlayerFragment.channelNameText;
            if (textView != null) {
                textView.setText(iptvChannel.getName());
                ImageView imageView = iptvPlayerFragment.channelLogoView;
                if (imageView != null) {
                    // The old logo is cleared first, so a channel with an empty logo URL shows no
                    // image instead of the previous channel's logo.
                    imageView.setImageDrawable(null);
                    if (iptvChannel.getLogoUrl().length() > 0) {
                        ImageView imageView2 = iptvPlayerFragment.channelLogoView;
                        if (imageView2 != null) {
                            String logoUrl = iptvChannel.getLogoUrl();
                            ImageLoader imageLoader = Coil.imageLoader(imageView2.getContext());
                            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView2.getContext());
                            imageRequestBuilder.data(logoUrl);
                            imageRequestBuilder.target(imageView2);
                            ImageRequest request = imageRequestBuilder.build();
                            // Coil loads the image asynchronously and puts it into the logo view
                            // when it is ready.
                            imageLoader.enqueue(request);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("channelNameText");
                throw null;
            }
        }
        if (iptvChannel != null) {
            IptvPlayerFragment iptvPlayerFragment2 = this.fragment;
            Job job = iptvPlayerFragment2.loadJob;
            if (job != null) {
                // Cancelling the previous load keeps an earlier channel's load from finishing
                // after this one starts.
                job.cancel(null);
            }
            ExoPlayer holder = iptvPlayerFragment2.playerHolder;
            if (holder != null) {
                // Playback is stopped and the media items cleared, so the old channel's timeline is
                // gone before the new channel loads.
                holder.stop();
                holder.clearMediaItems();
            }
            View view = iptvPlayerFragment2.miniPlayerSpinner;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("miniPlayerSpinner");
                throw null;
            }
            // 0 is View.VISIBLE; the spinner stays shown until other code hides it.
            view.setVisibility(0);
            // The job is launched in the view lifecycle's scope, so the load is cancelled along
            // with the fragment's view; the new job reference replaces the cancelled one.
            iptvPlayerFragment2.loadJob = Builders.launch(LifecycleScopes.scopeOf(iptvPlayerFragment2.getViewLifecycleOwner()), null, new ChannelPlaybackLoader(iptvPlayerFragment2, iptvChannel, null), 3);
        }
        return Unit.INSTANCE;
    }
}
