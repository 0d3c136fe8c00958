/*
 * RecyclerView adapter that shows IptvVod posters in one of two card layouts, chosen by the
 * constructor and recorded in mode. submitList replaces the items and builds one id per item from
 * its source id and stream id. onCreateViewHolder builds the card's view tree in code.
 * onBindViewHolder fills in the title and cover image and a progress bar read from progressByUrl,
 * then installs focus, click, long-click and key listeners. Mode 0 sizes each card from the screen
 * so that a set number of columns plus half a card fit across; mode 1 computes no width from the
 * screen.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.dorrorio.app.R;
import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VodPosterAdapter extends ItemAdapterBase {
    /**
     * 0 or 1, fixed by the constructor and switched on in bind and create.
     */
    public final int mode;
    /**
     * Called with the item on click. When it is null, neither the click nor the long-click
     * listener is installed.
     */
    public final Function1 actionListener2;
    /** Function1 (the title) in mode 0, Function2 (position, loaded count) in mode 1. */
    public final Function focusListener;
    public final Function1 keyListener;
    public final Function0 loadCallback;
    public final Function0 imageLoader;
    /**
     * Final list that submitList clears and refills, so its contents change but the list object
     * never does.
     */
    public final ArrayList items;
    /**
     * Runs in parallel with items: itemIds[n] is the id of items[n]. getItemId indexes it
     * directly, so the two must stay the same length.
     */
    public long[] itemIds;
    /**
     * Map from cover URL, or item name when the URL is empty, to a progress value. Bind casts each
     * value to Float and treats a missing entry as 0.
     */
    public Object progressByUrl;

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (mode) {
            case 0:
                // Expects i to be within itemIds, which submitList keeps in step with items.
                return itemIds[i];
            default:
                return itemIds[i];
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, final int i) {
        switch (mode) {
            case 0: {
                MatchViewHolder matchViewHolder = (MatchViewHolder) viewHolderBase;
                IptvVod iptvVod = (IptvVod) items.get(i);
                TextView textView = matchViewHolder.titleView;
                String name = iptvVod.getName();
                textView.setText(name);
                ImageView imageView = matchViewHolder.icon;
                // Clearing the drawable first stops a recycled holder from showing the previous
                // item's poster until the new image is set.
                imageView.setImageDrawable(null);
                IntCodes.loadImage(imageView, iptvVod.getCoverUrl(), iptvVod.getName());
                Object obj = progressByUrl;
                String coverUrl = iptvVod.getCoverUrl();
                // An empty cover URL falls back to the item name as the progress key. For example,
                // an item with an empty URL and the name "News" looks up "News".
                if (coverUrl.length() == 0) {
                    coverUrl = iptvVod.getName();
                }

                Float number = (Float) ((Map) obj).get(coverUrl);
                float progress;
                if (number != null) {
                    progress = (float) number;
                } else {
                    progress = 0.0F;
                }
                View topProgressView = matchViewHolder.topDivider;
                View bottomProgressView = matchViewHolder.bottomDivider;
                // Progress of 0.01 or less hides both bars. For example, 0.005 hides them, while
                // 0.4 shows them and posts a WidthUpdater with 0.4.
                if (progress > 0.01F) {
                    topProgressView.setVisibility(View.VISIBLE);
                    bottomProgressView.setVisibility(View.VISIBLE);
                    
                    WidthUpdater widthUpdater = new WidthUpdater(matchViewHolder, progress, 0);
                    // The width change is posted to the controller view rather than applied while
                    // the item is being bound.
                    matchViewHolder.controller.post(widthUpdater);
                } else {
                    topProgressView.setVisibility(View.GONE);
                    bottomProgressView.setVisibility(View.GONE);
                }
                FocusAction focusChangeListener = new FocusAction(matchViewHolder, this, iptvVod, 1);
                View root = matchViewHolder.root;
                root.setOnFocusChangeListener(focusChangeListener);
                if (actionListener2 != null) {
                    // The lambda captures this bound item, so each rebind of a recycled view
                    // installs a listener for its new item.
                    root.setOnClickListener(new ClickAction(2, () -> actionListener2.invoke(iptvVod)));
                }
                if (actionListener2 != null) {
                    root.setOnLongClickListener(new LongClickAction(1, this, iptvVod));
                }
                root.setOnKeyListener(new KeyEventRouter(2, matchViewHolder, this));
                return;
            }
            default: {
                PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolderBase;
                IptvVod vodItem = (IptvVod) items.get(i);
                TextView textView = posterViewHolder.titleView;
                String name = vodItem.getName();
                textView.setText(name);
                ImageView posterImageView = posterViewHolder.icon;
                posterImageView.setImageDrawable(null);
                IntCodes.loadImage(posterImageView, vodItem.getCoverUrl(), vodItem.getName());
                Object obj = progressByUrl;
                String coverUrl = vodItem.getCoverUrl();
                if (coverUrl.length() == 0) {
                    coverUrl = vodItem.getName();
                }

                Float number = (Float) ((Map) obj).get(coverUrl);
                float progress;
                if (number != null) {
                    progress = (float) number;
                } else {
                    progress = 0.0F;
                }
                View topProgressView = posterViewHolder.topDivider;
                View bottomProgressView = posterViewHolder.bottomDivider;
                if (progress > 0.01F) {
                    topProgressView.setVisibility(View.VISIBLE);
                    bottomProgressView.setVisibility(View.VISIBLE);
                    
                    WidthUpdater widthUpdater = new WidthUpdater(posterViewHolder, progress, 1);
                    posterViewHolder.controller.post(widthUpdater);
                } else {
                    topProgressView.setVisibility(View.GONE);
                    bottomProgressView.setVisibility(View.GONE);
                }
                // Unlike mode 0, the focus listener also receives the adapter position i. This
                // matches the mode 1 focusListener, which is a Function2.
                PosterFocusAction focusChangeListener = new PosterFocusAction(posterViewHolder, this, i, vodItem);
                View root = posterViewHolder.root;
                root.setOnFocusChangeListener(focusChangeListener);
                if (actionListener2 != null) {
                    root.setOnClickListener(new ClickAction(21, () -> actionListener2.invoke(vodItem)));
                }
                if (actionListener2 != null) {
                    root.setOnLongClickListener(new LongClickAction(3, this, vodItem));
                }
                root.setOnKeyListener(new KeyEventRouter(6, posterViewHolder, this));
                return;
            }
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (mode) {
            case 0: {
                SharedUtils.checkNotNullParameter((Object) viewGroup, "parent");
                Context context = viewGroup.getContext();
                Resources resources = context.getResources();
                float density = resources.getDisplayMetrics().density;

                // ScreenInfo is built from the context on first use and then kept in a static
                // field, so every later holder reuses it.
                ScreenInfo screen = ScreenInfo.instance;
                if (screen == null) {
                    screen = Logger4.create(context);
                    ScreenInfo.instance = screen;
                }
                
                int readableContentWidth = (int) (screen.screenWidth * screen.scale);
                float maxVerticalPadding = (float) 8;
                // An 8 dp gap converted to pixels; at density 2 it is 16 px.
                int posterMargin = (int) (maxVerticalPadding * density);
                
                float availableHeight = screen.availableHeight();
                float baseSpacing = (float) 22;
                // Vertical limit for the poster: available height minus 22 dp, each converted to
                // pixels and truncated separately.
                int titleHeight = (int) (availableHeight * density) - (int) (baseSpacing * density);

                int columns;
                // Column count grows with the layout kind: 4, 5, 6 or 8 for ordinals 0 to 3. Any
                // other ordinal aborts.
                switch (screen.layoutKind.ordinal()) {
                    case 0:
                        columns = 4;
                        break;
                    case 1:
                        columns = 5;
                        break;
                    case 2:
                        columns = 6;
                        break;
                    case 3:
                        columns = 8;
                        break;
                    default:
                        throw new AbortSignal(0);
                }
                int visibleColumns = columns;
                if (visibleColumns < 1) {
                    visibleColumns = 1;
                }
                
                // Width per card such that the columns plus half a card fit once one margin per
                // column is subtracted. For example, a 1920 px width, 5 columns and 16 px margins
                // give (1920 - 80) / 5.5 = 334.
                int available = (int) ((readableContentWidth - visibleColumns * posterMargin) / (columns + 0.5F));
                
                int minWidth = (int) (screen.scale * 80);
                // The card width never drops below 80 times the screen scale.
                int cardWidth = available < minWidth ? minWidth : available;
                // One and a half times the card width, which is the height of a 2:3 poster at that
                // width. For 334 this gives 501.
                int maxWidth = (cardWidth * 3) / 2;
                int maxScreenVert = titleHeight;
                
                // The smaller of that 2:3 height and the vertical limit.
                int naturalPosterWidth = maxWidth <= titleHeight ? maxWidth : maxScreenVert;
                // Converts the capped height back to a 2:3 width. With a limit of 900, 501 gives
                // back 334 and a height of 501; with a limit of 450, the width becomes 300 and the
                // height 450.
                int targetPosterWidth = (naturalPosterWidth * 2) / 3;
                
                int posterHeight = (targetPosterWidth * 3) / 2;

                LinearLayout linearLayout = CoreUtils.newLinearLayout(context, 1);
                // The card width is pinned to targetPosterWidth, and the end margin spaces cards
                // apart.
                ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(targetPosterWidth, -2);
                layoutParams.setMarginEnd(posterMargin);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setFocusable(true);
                linearLayout.setFocusableInTouchMode(true);
                
                int framePadding = (int) (density * 4);
                linearLayout.setPadding(framePadding, framePadding, framePadding, framePadding);

                PosterFrame matchPosterFrame = new PosterFrame(context);
                // The frame height is fixed to posterHeight, so every mode 0 card has the same
                // poster size.
                ViewGroup.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, posterHeight);
                matchPosterFrame.setLayoutParams(linearParams);

                ImageView posterImage = new ImageView(context);
                ViewGroup.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
                posterImage.setLayoutParams(frameParams);
                posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                posterImage.setBackgroundResource(R.drawable.poster_placeholder);
                ViewUtils.roundCorners((View) posterImage, 6.0F);

                // Both progress bars are 3 dp tall.
                int mockGravityHeight = (int) (density * 3);
                View topProgressView = new View(context);
                ViewGroup.LayoutParams topParams = new FrameLayout.LayoutParams(-1, mockGravityHeight);
                ((FrameLayout.LayoutParams) topParams).gravity = 80;
                topProgressView.setLayoutParams(topParams);
                topProgressView.setBackgroundColor(-1440603580);
                topProgressView.setVisibility(View.GONE);

                View bottomProgressView = new View(context);
                // The second bar starts at zero width and becomes visible only when bind finds
                // progress above 0.01, at which point it posts a WidthUpdater.
                ViewGroup.LayoutParams bottomParams = new FrameLayout.LayoutParams(0, mockGravityHeight);
                ((FrameLayout.LayoutParams) bottomParams).gravity = 8388691;
                bottomProgressView.setLayoutParams(bottomParams);
                bottomProgressView.setBackgroundColor(-14829228);
                bottomProgressView.setVisibility(View.GONE);

                // The poster is added before the two bars, so the bars are drawn on top of it.
                matchPosterFrame.addView((View) posterImage);
                TextView titleTextView = matchPosterFrame.createTitleView((float) 11);
                matchPosterFrame.addView(topProgressView);
                matchPosterFrame.addView(bottomProgressView);
                
                linearLayout.addView((View) matchPosterFrame);
                
                // The holder keeps the outer layout, the frame, the image, the title and both
                // bars, which bind reads back by field.
                return new MatchViewHolder(linearLayout, matchPosterFrame, posterImage, titleTextView, topProgressView, bottomProgressView);
            }
            default: {
                SharedUtils.checkNotNullParameter((Object) viewGroup, "parent");
                Context context = viewGroup.getContext();
                Resources resources = context.getResources();
                float density = resources.getDisplayMetrics().density;

                // Mode 1 computes no card width from the screen, and its frame height is not fixed
                // to a computed poster height.
                LinearLayout linearLayout = CoreUtils.newLinearLayout(context, 1);
                // This padding is 6 raw pixels, not scaled by density, unlike mode 0's 4 dp
                // padding.
                linearLayout.setPadding(6, 6, 6, 6);
                linearLayout.setFocusable(true);
                linearLayout.setFocusableInTouchMode(true);
                
                // The background is built from the card's own display density.
                Drawable customBackground = IntCodes.createBackground(linearLayout.getResources().getDisplayMetrics().density);
                linearLayout.setBackground(customBackground);
                
                ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
                linearLayout.setLayoutParams(layoutParams);

                PosterFrame frameLayout = new PosterFrame(context);
                ViewGroup.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                frameLayout.setLayoutParams(frameLayoutParams);

                ImageView posterImageView = new ImageView(context);
                ViewGroup.LayoutParams imageViewParams = new FrameLayout.LayoutParams(-1, -1);
                posterImageView.setLayoutParams(imageViewParams);
                posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                posterImageView.setBackgroundResource(R.drawable.poster_placeholder);
                ViewUtils.roundCorners((View) posterImageView, 6.0F);

                // Same 3 dp progress bars as mode 0.
                int progressHeight = (int) (density * 3);

                View topDivider = new View(context);
                ViewGroup.LayoutParams topDividerParams = new FrameLayout.LayoutParams(-1, progressHeight);
                FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topDividerParams;
                topLayoutParams.gravity = 80;
                topDivider.setLayoutParams(topDividerParams);
                topDivider.setBackgroundColor(-1440603580);
                topDivider.setVisibility(View.GONE);

                View bottomDivider = new View(context);
                ViewGroup.LayoutParams bottomDividerParams = new FrameLayout.LayoutParams(0, progressHeight);
                FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomDividerParams;
                bottomLayoutParams.gravity = 8388691;
                bottomDivider.setLayoutParams(bottomDividerParams);
                bottomDivider.setBackgroundColor(-14829228);
                bottomDivider.setVisibility(View.GONE);

                frameLayout.addView((View) posterImageView);
                TextView titleView = frameLayout.createTitleView((float) 12);
                
                frameLayout.addView(topDivider);
                frameLayout.addView(bottomDivider);
                
                linearLayout.addView((View) frameLayout);

                return new PosterViewHolder(linearLayout, frameLayout, posterImageView, titleView, topDivider, bottomDivider);
            }
        }
    }

    /**
     * Mode 0 constructor. Here focusListener holds focusCallback, a Function1.
     */
    public VodPosterAdapter(Function1 actionCallback, Function1 focusCallback, Function1 keyCallback, Function0 loadCallback, Function0 imageLoader) {
        mode = 0;
        actionListener2 = actionCallback;
        focusListener = focusCallback;
        this.keyListener = keyCallback;
        this.loadCallback = loadCallback;
        this.imageLoader = imageLoader;
        items = new ArrayList();
        itemIds = new long[0];
        initialize();
        progressByUrl = Collections.emptyMap();
    }

    /**
     * Mode 1 constructor. Here focusListener holds a Function2.
     */
    public VodPosterAdapter(Function1 onPlayAction, Function2 onSecondaryAction, Function1 onMenuKeyAction, Function0 resolveCallback, Function0 imageLoader) {
        mode = 1;
        actionListener2 = onPlayAction;
        focusListener = onSecondaryAction;
        keyListener = onMenuKeyAction;
        loadCallback = resolveCallback;
        this.imageLoader = imageLoader;
        items = new ArrayList();
        itemIds = new long[0];
        initialize();
        progressByUrl = Collections.emptyMap();
    }

    /** Replaces the items (the "More like this" row, the dashboard rows); ids as updateGrid builds them. */
    public final void submitList(List<IptvVod> list) {
        // Clearing and refilling the list keeps the same list object that the final field points
        // to.
        items.clear();
        items.addAll(list);
        long[] ids = new long[list.size()];
        for (int n = 0; n < ids.length; n++) {
            IptvVod vod = list.get(n);
            // The id is the string hash of sourceId and streamId joined by a colon. For example,
            // source 7 and stream 42 hash "7:42", so equal pairs always get equal ids.
            ids[n] = (vod.getSourceId() + ":" + vod.getStreamId()).hashCode();
        }
        itemIds = ids;
        // A full refresh: every visible row is rebound.
        notifyDataSetChanged();
    }
}
