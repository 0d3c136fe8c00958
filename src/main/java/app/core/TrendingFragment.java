/*
 * A full-screen dialog that shows a six-column grid of library titles, filtered by a row of
 * category chips and a row of language chips. onCreateView builds the whole layout in code, styles
 * the chips, prewarms the view model's index and calls reload. reload cancels the previous load,
 * increments requestId and launches a coroutine that gathers results for the current kind and
 * languageCode. updateResults then fills the adapter, shows or hides the spinner and writes the
 * status line. The view fields are filled only in onCreateView, so updateResults and
 * updateChipStyles must not run before it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlinx.coroutines.Job;

public final class TrendingFragment extends BaseDialogFragment {

    /**
     * Lazily creates the view model from an owner producer made in the constructor; NONE mode
     * means no synchronization, so it should be read from one thread only.
     */
    public final Object viewModel$delegate;
    public FocusAwareGridView recyclerView;
    public ProgressBar spinner;
    public TextView statusView;
    /**
     * Chip views in the same order as kindOptions; a chip's position is the index its click and
     * style callbacks receive.
     */
    public ArrayList kindChips;
    /**
     * Chip views in the same order as langOptions.
     */
    public ArrayList langChips;
    public Job loadJob;
    /**
     * Incremented on every reload and captured by the launched load, so each load carries its own
     * number.
     */
    public int requestId;
    /**
     * A null value matches the first entry of langOptions, the one labelled "All languages".
     */
    public String languageCode;
    public BrowseCategory kind;
    public final ResultsAdapter adapter;
    public final List kindOptions;
    public final List langOptions;

    /**
     * z is the loading flag. The current kind and languageCode must each match an entry in
     * kindOptions and langOptions, or a NoSuchElementException is thrown.
     */
    public static final void updateResults(TrendingFragment fragment, List list, boolean z) {
        ResultsAdapter resultsAdapter = fragment.adapter;
        ArrayList items = resultsAdapter.items;

        // Only rebuild the items and their keys when the content changed
        if (!list.equals(items)) {
            items.clear();
            items.addAll((Collection) list);
            // Each key is "sourceId:streamId", for example "3:42"; turning them into a set drops
            // duplicates.
            ArrayList<String> keys = new ArrayList<>(IterablesKt.sizeOrDefault(items, 10));
            int i = 0;
            int size = items.size();
            while (i < size) {
                Object next = items.get(i);
                i++;
                IptvVod iptvVod = (IptvVod) next;
                keys.add(iptvVod.getSourceId() + ":" + iptvVod.getStreamId());
            }
            resultsAdapter.keys = SetUtils.toSet(keys);
            resultsAdapter.refresh();
        }
        ProgressBar progressBar = fragment.spinner;
        if (progressBar == null) {
            Checks.throwUninitialized("spinner");
            throw null;
        }
        progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
        Iterator it = fragment.kindOptions.iterator();
        while (true) {
            if (!it.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            Object next2 = it.next();
            if (((Pair) next2).getFirst() == fragment.kind) {
                // The kind's label is lowercased with Locale.ROOT so the result does not depend on
                // the device locale, for example "Popular right now" becomes "popular right now".
                String lowerCase = ((String) ((Pair) next2).getSecond()).toLowerCase(Locale.ROOT);
                Checks.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                Iterator it2 = fragment.langOptions.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    Object next3 = it2.next();
                    if (Checks.areEqual(((Pair) next3).getFirst(), fragment.languageCode)) {
                        String str = (String) ((Pair) next3).getSecond();
                        TextView textView = fragment.statusView;
                        if (textView == null) {
                            Checks.throwUninitialized("status");
                            throw null;
                        }
                        // Example with kind POPULAR and code "hi" while not loading: 12 items give
                        // "12 titles in your library · popular right now · Hindi", and none give
                        // "None of the popular right now Hindi titles are in your library yet".
                        // With a null code, the language part is left out.
                        textView.setText(z ? "Finding " + lowerCase + " titles in your library…" : list.isEmpty() ? "None of the " + lowerCase + " " + (fragment.languageCode != null ? str.concat(" ") : "") + "titles are in your library yet" : list.size() + " titles in your library · " + lowerCase + (fragment.languageCode != null ? " · ".concat(str) : ""));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adds one horizontal row with a focusable text chip per label and returns the chips in label
     * order. A click passes the chip's index to resultCallback2, and focus changes go to the
     * fragment's focus listener. A key listener is attached only when navigationListener is
     * non-null.
     */
    public static final ArrayList addChips(Context context, LinearLayout linearLayout, float density, final TrendingFragment trendingFragment, ArrayList arrayList, final ResultCallback2 resultCallback2, final NavigationListener navigationListener) {
        LinearLayout row = CoreUtils.newLinearLayout(context, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Sizes are given in dp and multiplied by density, for example 14 dp at density 2.0
        // becomes 28 px.
        layoutParams.topMargin = (int) (14 * density);
        row.setLayoutParams(layoutParams);
        ArrayList arrayList2 = new ArrayList(IterablesKt.sizeOrDefault(arrayList, 10));
        int i3 = 0;
        for (Object obj : arrayList) {
            int i5 = i3 + 1;
            // Guards against the running index wrapping to a negative int.
            if (i3 < 0) {
                ListsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) obj;
            final TextView textView = new TextView(context);
            textView.setText(str);
            textView.setTextSize(14.0f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(-1);
            int i6 = (int) (16 * density);
            int i7 = (int) (7 * density);
            textView.setPadding(i6, i7, i6, i7);
            textView.setFocusable(true);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMarginEnd((int) (8 * density));
            textView.setLayoutParams(layoutParams2);
            textView.setOnClickListener(new ChipClickListener(resultCallback2, i3, 1));
            textView.setOnFocusChangeListener(new ChipFocusListener(trendingFragment, 1));
            if (navigationListener != null) {
                textView.setOnKeyListener(new ChipKeyListener(navigationListener, 0));
            }
            row.addView(textView);
            arrayList2.add(textView);
            i3 = i5;
        }
        linearLayout.addView(row);
        return arrayList2;
    }

    /**
     * For each chip, asks the callback whether its index is selected. A focused chip takes the
     * focused pill background whether or not it is selected; a selected chip otherwise gets a
     * rounded accent fill with a one-dp outline. Selected or focused chips share one text color,
     * and the rest get another.
     */
    public static final void styleChips(float density, ArrayList arrayList, ResultCallback2 resultCallback2) {
        GradientDrawable background;
        int i = 0;
        for (Object obj : arrayList) {
            int i2 = i + 1;
            if (i < 0) {
                ListsKt.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) obj;
            boolean selected = ((Boolean) resultCallback2.invoke(Integer.valueOf(i))).booleanValue();
            // The tag is "on" for selected chips and is cleared to null for the rest.
            textView.setTag(selected ? "on" : null);
            if (textView.isFocused()) {
                background = Codes.pillBackground(density, true);
            } else if (selected) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(40 * density);
                gradientDrawable.setColor(AccentPalette.defaultAccent());
                gradientDrawable.setStroke((int) (1 * density), AccentPalette.primaryColor);
                background = gradientDrawable;
            } else {
                background = Codes.pillBackground(density, false);
            }
            textView.setBackground(background);
            int i3 = (selected || textView.isFocused()) ? -1 : -5592355;
            textView.setTextColor(i3);
            i = i2;
        }
    }

    /**
     * The two option lists fix the order and labels of the chip rows; each pair holds the value
     * stored in kind or languageCode plus the chip label.
     */
    public TrendingFragment() {
        final FragmentActivityProducer ownerProducer = new FragmentActivityProducer(this);
        this.viewModel$delegate = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new ViewModelInitializer(this, ownerProducer, 1));
        this.kind = BrowseCategory.TRENDING;
        this.adapter = new ResultsAdapter(new TrendingLambda(this, 4));
        BrowseCategory browseCategory = BrowseCategory.TRENDING;
        Pair pair2 = new Pair(browseCategory, "Trending now");
        BrowseCategory browseCategory2 = BrowseCategory.POPULAR;
        Pair pair22 = new Pair(browseCategory2, "Popular right now");
        BrowseCategory browseCategory3 = BrowseCategory.TOP_RATED;
        Pair pair23 = new Pair(browseCategory3, "Top rated");
        BrowseCategory browseCategory4 = BrowseCategory.ALL_TIME;
        Pair pair24 = new Pair(browseCategory4, "Best of all time");
        BrowseCategory browseCategory5 = BrowseCategory.NEW;
        this.kindOptions = ListsKt.listOf(new Pair[]{pair2, pair22, pair23, pair24, new Pair(browseCategory5, "New releases")});
        // The codes are ISO 639-1 language codes; the leading null entry stands for no language
        // filter.
        this.langOptions = ListsKt.listOf(new Pair[]{new Pair(null, "All languages"), new Pair("te", "Telugu"), new Pair("hi", "Hindi"), new Pair("ta", "Tamil"), new Pair("ml", "Malayalam"), new Pair("kn", "Kannada"), new Pair("en", "English"), new Pair("ko", "Korean"), new Pair("ja", "Japanese")});
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform's translucent, full-screen theme without a title bar.
        setStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater) {
        String str;
        Checks.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(-15921894);
        LinearLayout content = CoreUtils.newLinearLayout(context, 1);
        // The content column gets 40 dp of horizontal padding and 24 dp at the top.
        int i = (int) (40 * density);
        content.setPadding(i, (int) (24 * density), i, 0);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        TextView textView = new TextView(context);
        textView.setText("✕");
        textView.setTextSize(20.0f);
        textView.setTextColor(-1);
        int i2 = (int) (12 * density);
        int i3 = (int) (6 * density);
        textView.setPadding(i2, i3, i2, i3);
        textView.setFocusable(true);
        textView.setBackground(Codes.pillBackground(density, false));
        textView.setOnFocusChangeListener(new FocusChangeListener(0, density));
        // The close button, shown as "✕".
        textView.setOnClickListener(new ClickHandler(this, 0));
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        // The fragment must be created with an arguments bundle; without one, this throws
        // IllegalStateException.
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // "combined" takes precedence over "series" when choosing the heading.
        if (bundle.getBoolean("combined")) {
            str = "Trending & best — movies and series";
        } else {
            BaseBundle bundle2 = getArguments();
            if (bundle2 == null) {
                throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
            }
            str = bundle2.getBoolean("series") ? "Trending & best — series" : "Trending & best — movies";
        }
        textView2.setText(str);
        textView2.setTextSize(22.0f);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setTextColor(-1);
        textView2.setPadding((int) (16 * density), 0, 0, 0);
        linearLayout.addView(textView2);
        content.addView(linearLayout);
        Iterable<Pair> iterable = this.kindOptions;
        ArrayList labels = new ArrayList(IterablesKt.sizeOrDefault(iterable, 10));
        for (Pair pair2 : iterable) {
            labels.add((String) pair2.getSecond());
        }
        // The kind row gets no key listener; only the language row below gets a
        // NavigationListener.
        this.kindChips = addChips(context, content, density, this, labels, new TrendingLambda(this, 2), null);
        Iterable<Pair> iterable2 = this.langOptions;
        ArrayList labels2 = new ArrayList(IterablesKt.sizeOrDefault(iterable2, 10));
        for (Pair pair22 : iterable2) {
            labels2.add((String) pair22.getSecond());
        }
        this.langChips = addChips(context, content, density, this, labels2, new TrendingLambda(this, 3), new NavigationListener(this, 0));
        TextView textView3 = new TextView(context);
        textView3.setTextSize(12.0f);
        textView3.setTextColor(-6645064);
        textView3.setPadding(0, i2, 0, i3);
        // The status view is assigned before reload, which is called further down, so
        // updateResults can write to it.
        this.statusView = textView3;
        content.addView(textView3);
        FocusAwareGridView focusAwareGridView = new FocusAwareGridView(context);
        focusAwareGridView.setLayoutManager(new GridLayoutManager(context, 6));
        focusAwareGridView.setAdapter(this.adapter);
        focusAwareGridView.setClipChildren(false);
        focusAwareGridView.setClipToPadding(false);
        focusAwareGridView.setItemAnimator(null);
        focusAwareGridView.setPadding(0, i3, 0, (int) (24 * density));
        // Zero height with weight 1 makes the grid fill the vertical space left below the chips
        // and status line.
        focusAwareGridView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // The focus check and the handler for moving up from the top row are set on the grid here.
        focusAwareGridView.setCanTakeFocus(new IptvDispatchLambda(2));
        focusAwareGridView.setOnUpFromTop(new NavigationListener(this, 1));
        this.recyclerView = focusAwareGridView;
        content.addView(focusAwareGridView);
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (56 * density), (int) (56 * density));
        layoutParams.gravity = 17;
        progressBar.setLayoutParams(layoutParams);
        // The spinner starts hidden and is centered over the content by the frame's gravity.
        progressBar.setVisibility(8);
        this.spinner = progressBar;
        frameLayout.addView(content);
        ProgressBar progressBar2 = this.spinner;
        if (progressBar2 == null) {
            Checks.throwUninitialized("spinner");
            throw null;
        }
        frameLayout.addView(progressBar2);
        // Runs only after both chip rows exist, since updateChipStyles throws while either field
        // is still unset.
        updateChipStyles();
        getViewModel().prewarmIndex();
        reload();
        // The posted runnable runs later on the main thread, after this method has returned the
        // view.
        frameLayout.post(new InitRunnable(this, 9));
        return frameLayout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the dialog window fill the screen in both dimensions.
                window.setLayout(-1, -1);
            }
        }
    }

    /**
     * The first call creates the view model through the lazy delegate.
     */
    public final IptvViewModel getViewModel() {
        return (IptvViewModel) ((Lazy) this.viewModel$delegate).getValue();
    }

    /**
     * The kind, language and request number are copied into locals so the launched load keeps the
     * values from this call even if the fields change later. The job runs in the view lifecycle's
     * scope, so it is cancelled when the fragment's view is destroyed.
     */
    public final void reload() {
        List kinds;
        Job job2 = this.loadJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        // Each load gets a new id so results of an older load can be told apart
        this.requestId++;
        final int i = this.requestId;
        final BrowseCategory browseCategory = this.kind;
        final String str = this.languageCode;
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        if (bundle.getBoolean("combined")) {
            // Combined mode loads both series flags, false then true; otherwise only the flag from
            // the "series" argument is loaded.
            kinds = ListsKt.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
        } else {
            BaseBundle bundle2 = getArguments();
            if (bundle2 == null) {
                throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
            }
            kinds = ListsKt.listOf(bundle2.getBoolean("series"));
        }
        this.loadJob = Builders.launch(LifecycleScopes.lifecycleScope(getViewLifecycleOwner()), null, new CombineBrowseResults(kinds, i, this, browseCategory, str, null), 3);
    }

    /**
     * Restyles both chip rows, using one selection callback for the kind row and another for the
     * language row. It throws if onCreateView has not yet created the chips.
     */
    public final void updateChipStyles() {
        float density = getResources().getDisplayMetrics().density;
        ArrayList arrayList = this.kindChips;
        if (arrayList == null) {
            Checks.throwUninitialized("kindChips");
            throw null;
        }
        styleChips(density, arrayList, new TrendingLambda(this, 0));
        ArrayList arrayList2 = this.langChips;
        if (arrayList2 != null) {
            styleChips(density, arrayList2, new TrendingLambda(this, 1));
        } else {
            Checks.throwUninitialized("langChips");
            throw null;
        }
    }
}
