/*
 * Feeds a RecyclerView of IptvChannel items in one of two layouts, chosen by which constructor
 * runs. The three-function constructor gives mode 0, which starts empty and is filled through
 * setChannels. The four-argument one gives mode 1 over a list supplied once. Every overridden
 * method switches on mode: onCreateViewHolder builds the views in code, onBindViewHolder fills
 * them and wires listeners, and getItemId reads channelKeys, which the mode 1 constructor and
 * setChannels derive from sourceId:streamId strings. Items without a logo show text on a
 * background coloured from the name's hash.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Channel adapter with two layouts: mode 0 builds list rows with a favourite star,
 * mode 1 builds fixed-width tiles.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set to 0 or 1 by the constructors; each switch handles 0 explicitly and sends every other
     * value to its default branch, which is the mode 1 path.
     */
    public final int mode;

    /**
     * These four fields change meaning with mode. In mode 0, channelSource, loader and resolver
     * hold the Function1 arguments and channels is the adapter's own list. In mode 1, channelSource is
     * the channel list and channels holds the favourite listener.
     */
    public final Object channelSource;
    public final Function loader;
    public final Function resolver;
    public final Object channels;
    /**
     * Holds one key per position, in the same order as the backing list. getItemId() indexes it directly,
     * so it must be rebuilt whenever the list changes.
     */
    public long[] channelKeys;

    /**
     * Mode 0 starts with an empty list and a zero-length channelKeys, which agree until
     * setChannels replaces both.
     */
    public ChannelAdapter(Function1 channelSource, Function1 loader, Function1 resolver) {
        this.mode = 0;
        this.channels = new ArrayList<IptvChannel>();
        this.channelKeys = new long[0];
        this.channelSource = channelSource;
        this.loader = loader;
        this.resolver = resolver;
        // Called in the constructor because RecyclerView refuses to change stable-id mode once the
        // adapter has registered observers, which happens when it is attached.
        this.setHasStableIds(true);
    }

    /**
     * Mode 1 stores the click listener in loader, the long-click listener in resolver and the
     * favourite listener in channels; a null channelList is rejected before anything is stored.
     */
    public ChannelAdapter(java.util.List<IptvChannel> channelList, Function1 onChannelClickListener, Function0 onChannelLongClickListener, Function1 onFavoriteClickListener) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(channelList, "channels");
        this.channelSource = channelList;
        this.loader = onChannelClickListener;
        this.resolver = onChannelLongClickListener;
        this.channels = onFavoriteClickListener;
        List<IptvChannel> channels = (List<IptvChannel>) this.channelSource;
        ArrayList<Object> keys = new ArrayList<Object>(Hh.W((Iterable<?>) channels, 10));
        for (IptvChannel channel : channels) {
            // Each key string joins sourceId and streamId with a colon, so for example 3 and 42
            // give 3:42.
            keys.add(channel.getSourceId() + ":" + channel.getStreamId());
        }
        // channelKeys is computed only here in mode 1, while the list is kept by reference, so ids
        // match positions only as long as that list keeps the same items.
        this.channelKeys = UG.I((List<?>) keys);
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            default: {
                final List<IptvChannel> channels2 = (List<IptvChannel>) this.channelSource;
                return channels2.size();
            }
            case 0: {
                return ((ArrayList<IptvChannel>) this.channels).size();
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        // Both modes index the same array, so a position at or past channelKeys.length throws
        // ArrayIndexOutOfBoundsException; the keys and the list must stay the same length.
        switch (this.mode) {
            default: {
                return this.channelKeys[position];
            }
            case 0: {
                return this.channelKeys[position];
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (this.mode) {
            default: {
                ItemViewHolder2 holder2 = (ItemViewHolder2) holder;
                // Tiles put the channel name in subtitle, below the frame; title lives inside the
                // frame over icon, and only one of the two is shown.
                IptvChannel channel = (IptvChannel) ((List<IptvChannel>) this.channelSource).get(position);
                holder2.subtitle.setText(channel.getName());
                if (channel.getLogoUrl().length() > 0) {
                    // Visibility 0 is VISIBLE and 8 is GONE; Coil's shared loader for this context
                    // fetches logoUrl in the background and sets the image on icon when done.
                    holder2.icon.setVisibility(0);
                    holder2.title.setVisibility(8);
                    String logoUrl = channel.getLogoUrl();
                    ImageLoader imageLoader = Coil.imageLoader(holder2.icon.getContext());
                    ImageRequest.Builder builder = new ImageRequest.Builder(holder2.icon.getContext());
                    builder.data(logoUrl);
                    builder.target(holder2.icon);
                    ImageRequest request = builder.build();
                    imageLoader.enqueue(request);
                } else {
                    holder2.icon.setVisibility(8);
                    holder2.title.setVisibility(0);
                    // Without a logo, show initials from the first two words of the name
                    List<String> words = StringsKt.split(StringsKt.trim(channel.getName()).toString(), new String[] {
                        " "
                    }, false, 6);
                    // Each of the first two words passes through IptvDispatchLambda(29), and the
                    // results are joined with no separator, prefix or postfix; limit -1 means no
                    // truncation, so the "..." text is never used.
                    String joinToString = CollectionsKt.joinToString((Iterable) CollectionsKt.take((Iterable) words, 2), "", "", "", -1, "...", (Function1) new IptvDispatchLambda(29));
                    String fallback = joinToString;
                    // If the join yields nothing, the first two characters of the untrimmed name
                    // are upper-cased with Locale.ROOT, so the result does not change with the
                    // device language, for instance the Turkish dotted i.
                    if (fallback.length() == 0) {
                        String take = StringsKt.take(channel.getName(), 2);
                        fallback = take.toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue((Object)fallback, "toUpperCase(...)");
                    }
                    holder2.title.setText((java.lang.CharSequence)fallback);
                    // Background hue derived from the name so each channel keeps its colour
                    float hue = (channel.getName().hashCode() & 0xFF) / 255.0f * 360.0f;
                    // Saturation 0.6 and value 0.4 keep the frame dark behind the white title
                    // text.
                    holder2.container.setBackgroundColor(Color.HSVToColor(new float[] {
                        hue,
                        0.6f,
                        0.4f
                    }));
                }
                // Listeners are replaced on every bind, so a recycled holder acts on this channel
                // and never on one bound before.
                final FocusChangeLambda focusListener = new FocusChangeLambda(holder2, 5);
                holder2.root.setOnFocusChangeListener((View.OnFocusChangeListener)focusListener);
                holder2.root.setOnClickListener((View.OnClickListener)new ClickLambda(13, this, channel));
                holder2.root.setOnKeyListener((View.OnKeyListener)new ChannelTileKeyListener(holder2, this, channel));
                return;
            }
            case 0: {
                ItemViewHolder holder3 = (ItemViewHolder) holder;
                IptvChannel channel2 = (IptvChannel) ((ArrayList<IptvChannel>) this.channels).get(position);
                holder3.title.setText((java.lang.CharSequence)channel2.getName());
                // A number of zero or less leaves the subtitle empty instead of showing a channel
                // number.
                final String numText = (channel2.getNumber() > 0) ? CoreUtils.concatIntSuffix("Ch ", channel2.getNumber()) : "";
                holder3.subtitle.setText((java.lang.CharSequence)numText);
                // Same logo-or-initials choice as the tile path, but the result goes into poster,
                // overlayText and posterFrame.
                if (channel2.getLogoUrl().length() > 0) {
                    holder3.poster.setVisibility(0);
                    holder3.overlayText.setVisibility(8);
                    String logoUrl = channel2.getLogoUrl();
                    ImageLoader imageLoader = Coil.imageLoader(holder3.poster.getContext());
                    ImageRequest.Builder builder = new ImageRequest.Builder(holder3.poster.getContext());
                    builder.data(logoUrl);
                    builder.target(holder3.poster);
                    ImageRequest request = builder.build();
                    imageLoader.enqueue(request);
                }
                else {
                    holder3.poster.setVisibility(8);
                    holder3.overlayText.setVisibility(0);
                    final List<String> words2 = StringsKt.split(StringsKt.trim(channel2.getName()).toString(), new String[] {
                        " "
                    }, false, 6);
                    // Identical join to the tile path, except that the words pass through
                    // IptvDispatchLambda(3).
                    String joinToString = CollectionsKt.joinToString((Iterable) CollectionsKt.take((Iterable) words2, 2), "", "", "", -1, "...", (Function1) new IptvDispatchLambda(3));
                    String fallback = joinToString;
                    if (fallback.length() == 0) {
                        String take = StringsKt.take(channel2.getName(), 2);
                        fallback = take.toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue((Object)fallback, "toUpperCase(...)");
                    }
                    holder3.overlayText.setText((java.lang.CharSequence)fallback);
                    // Same hue formula as the tiles, so a name keeps its hue in both layouts, here
                    // with a slightly lower saturation of 0.55 and value of 0.38.
                    final float hue2 = (channel2.getName().hashCode() & 0xFF) / 255.0f * 360.0f;
                    holder3.posterFrame.setBackgroundColor(Color.HSVToColor(new float[] {
                        hue2,
                        0.55f,
                        0.38f
                    }));
                }
                // Favourites get a filled star in yellow (-256) and a tinted row; others get an
                // outline star in gray (-7829368) on a transparent (0) row. All three are set on
                // each bind, so a reused row never keeps the last channel's look.
                holder3.footer.setText((java.lang.CharSequence)(channel2.isFavorite() ? "\u2605" : "\u2606"));
                holder3.footer.setTextColor(channel2.isFavorite() ? -256 : -7829368);
                holder3.root.setBackgroundColor(channel2.isFavorite() ? -15062502 : 0);
                holder3.root.setOnFocusChangeListener((View.OnFocusChangeListener)new ChannelFocusListener(holder3, channel2, this, 0));
                holder3.root.setOnClickListener((View.OnClickListener)new ChannelClickListener(this, channel2, 0));
                holder3.root.setOnLongClickListener((View.OnLongClickListener)new ChannelLongClickListener(0, this, channel2));
                // The star and the row share the ChannelClickListener class, told apart by its
                // last argument: 1 for the star and 0 for the row.
                holder3.footer.setOnClickListener((View.OnClickListener)new ChannelClickListener(this, channel2, 1));
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (this.mode) {
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                final Context ctx = parent.getContext();
                final float density = parent.getResources().getDisplayMetrics().density;
                // Tile width is 100 dp converted to pixels: at density 2.0, n is 200.
                final int n = (int)(100 * density);
                final LinearLayout container = new LinearLayout(ctx);
                container.setOrientation(1);
                container.setFocusable(true);
                container.setFocusableInTouchMode(false);
                container.setPadding(6, 6, 6, 6);
                // -1 is MATCH_PARENT, so the tile fills the parent's height at a fixed width.
                container.setLayoutParams((ViewGroup.LayoutParams)new RecyclerView.LayoutParams(n, -1));
                container.setGravity(1);
                final FrameLayout posterFrame = new FrameLayout(ctx);
                // Frame width subtracts the 6-pixel padding on both sides, and height is 50 dp, so
                // at density 2.0 the frame is 188 by 100 pixels.
                posterFrame.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(n - 12, (int)(50 * density)));
                posterFrame.setBackgroundColor(-15066578);
                final ImageView icon = new ImageView(ctx);
                icon.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final TextView title = new TextView(ctx);
                title.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
                // Gravity 17 centres the initials in the frame; the view starts GONE until a bind
                // without a logo shows it.
                title.setGravity(17);
                title.setTextSize(16.0f);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(-1);
                title.setVisibility(8);
                posterFrame.addView((View)icon);
                posterFrame.addView((View)title);
                final TextView subtitle = new TextView(ctx);
                subtitle.setTextSize(10.0f);
                subtitle.setTextColor(-3355444);
                subtitle.setMaxLines(1);
                subtitle.setEllipsize(TextUtils.TruncateAt.END);
                subtitle.setGravity(1);
                final LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
                // The subtitle spans the tile width, wraps its height and sits 4 dp below the
                // frame.
                subtitleParams.topMargin = (int)(4 * density);
                subtitle.setLayoutParams((ViewGroup.LayoutParams)subtitleParams);
                container.addView((View)posterFrame);
                container.addView((View)subtitle);
                // The holder keeps direct references to every view that binding sets, so binding
                // needs no view lookups.
                return new ItemViewHolder2(container, posterFrame, icon, title, subtitle);
            }
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                final Context ctx2 = parent.getContext();
                final float scale = ctx2.getResources().getDisplayMetrics().density;
                final LinearLayout root = new LinearLayout(ctx2);
                root.setOrientation(0);
                root.setFocusable(true);
                // Unlike tiles, rows also take focus in touch mode.
                root.setFocusableInTouchMode(true);
                final int hPadding = (int)(10 * scale);
                final int vPadding = (int)(5 * scale);
                // Padding is 10 dp and 5 dp: at density 2.0 that is 20 pixels left and right, and
                // 10 top and bottom.
                root.setPadding(hPadding, vPadding, hPadding, vPadding);
                root.setLayoutParams((ViewGroup.LayoutParams)new RecyclerView.LayoutParams(-1, -2));
                final FrameLayout posterFrame2 = new FrameLayout(ctx2);
                // The sizes 52 by 36 are raw pixels, not scaled by density.
                posterFrame2.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(52, 36));
                posterFrame2.setBackgroundColor(-15066578);
                final ImageView poster = new ImageView(ctx2);
                poster.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
                poster.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final TextView overlay = new TextView(ctx2);
                overlay.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
                overlay.setGravity(17);
                overlay.setTextSize(10.0f);
                overlay.setTypeface(Typeface.DEFAULT_BOLD);
                overlay.setTextColor(-1);
                overlay.setVisibility(8);
                posterFrame2.addView((View)poster);
                posterFrame2.addView((View)overlay);
                final LinearLayout textCol = new LinearLayout(ctx2);
                textCol.setOrientation(1);
                // Width 0 with weight 1 gives the text column all the width left between the
                // poster and the star.
                final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                textParams.setMarginStart(12);
                textCol.setLayoutParams((ViewGroup.LayoutParams)textParams);
                final TextView title2 = new TextView(ctx2);
                title2.setTextSize(14.0f);
                title2.setTextColor(-1);
                title2.setMaxLines(1);
                // Long names stay on one line and end in an ellipsis.
                title2.setEllipsize(TextUtils.TruncateAt.END);
                final TextView subtitle2 = new TextView(ctx2);
                subtitle2.setTextSize(11.0f);
                subtitle2.setTextColor(-7829368);
                textCol.addView((View)title2);
                textCol.addView((View)subtitle2);
                final TextView footer = new TextView(ctx2);
                footer.setText((java.lang.CharSequence)"\u2606");
                footer.setTextSize(20.0f);
                footer.setTextColor(-7829368);
                footer.setPadding(12, 0, 4, 0);
                // The star never takes focus, so D-pad focus stays on the row; the click listener
                // set on it in onBindViewHolder still works on touch.
                footer.setFocusable(false);
                root.addView((View)posterFrame2);
                root.addView((View)textCol);
                root.addView((View)footer);
                return new ItemViewHolder(root);
            }
        }
    }

    /**
     * Only for mode 0, where channels is the adapter's ArrayList; the new items are copied into it
     * and the keys rebuilt.
     */
    public void setChannels(final List<IptvChannel> newChannels) {
        Intrinsics.checkNotNullParameter(newChannels, "channels");
        final ArrayList<IptvChannel> list = (ArrayList<IptvChannel>)this.channels;
        // List.equals compares item by item, so an equal list skips the copy and the notify; this
        // also covers being handed the adapter's own list, which clear() would otherwise empty
        // before addAll.
        if (newChannels.equals(list)) {
            return;
        }
        list.clear();
        // Items are copied, so later adds or removes in the caller's list do not reach the
        // adapter.
        list.addAll((java.util.Collection<? extends IptvChannel>)newChannels);
        final Iterable<IptvChannel> source = list;
        final Collection<Object> keys = new ArrayList<Object>(Hh.W(source, 10));
        final Iterator<IptvChannel> iterator = source.iterator();
        while (iterator.hasNext()) {
            final IptvChannel channel = iterator.next();
            keys.add(channel.getSourceId() + ":" + channel.getStreamId());
        }
        // Keys are rebuilt before notifyDataSetChanged() so that getItemId() matches the new positions.
        this.channelKeys = UG.I((List<?>) keys);
        // Every visible row is rebound; with stable ids, RecyclerView can match old and new rows
        // by getItemId.
        this.notifyDataSetChanged();
    }
}
