/*
 * Shows a screen of profile tiles for choosing who is watching, with a button for a manage mode.
 * onCreate builds a heading, a horizontal row for tiles and the manage button, then launches a
 * ProfileFlowCollector coroutine in the activity's lifecycle scope. refreshProfiles rebuilds the
 * row from the profiles list and manageMode. It adds one tile per profile and an add tile while
 * fewer than six profiles exist, then posts a deferred action that receives the tile of the active
 * profile. createProfileTile and createSelectorBackground build the focusable tiles and the
 * button's look.
 */
package tv.dorrorio.app.ui.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.core.AddProfileClick;
import app.core.Builders;
import app.core.ClickAction;
import app.core.ClickHandler;
import app.core.CoroutineUtils;
import app.core.DeferredRefAction;
import app.core.FlowUtils;
import app.core.FocusHighlighter;
import app.core.FocusStyler;
import app.core.HostActivity;
import app.core.Initializer;
import app.core.IntRanges;
import app.core.LifecycleScopes;
import app.core.MutableRef;
import app.core.ProfileClick;
import app.core.ProfileFlowCollector;
import app.core.ProfileInit;
import app.core.ProfileItem;
import app.core.ProfileLongClick;
import app.core.ProfileRepository;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfilePickerActivity extends HostActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Both lazies use SYNCHRONIZED mode, so each initializer (ProfileInit with selector 0 or 1)
     * runs at most once, even across threads. getState casts the first one's value to
     * ProfileRepository.
     */
    public final Object stateLazy;
    public final Object profilesLazy;
    public TextView heading;
    public LinearLayout profileRow;
    public TextView manageBtn;
    /**
     * Switches the heading and button text in refreshProfiles and lets tiles get a long-click
     * action.
     */
    public boolean manageMode;
    /**
     * The list refreshProfiles renders. It starts empty, which shows only the add tile.
     */
    public List profiles;

    public ProfilePickerActivity() {
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.stateLazy = CoroutineUtils.lazy(lazyMode, new ProfileInit(this, 0));
        this.profilesLazy = CoroutineUtils.lazy(lazyMode, new ProfileInit(this, 1));
        this.profiles = CollectionsKt.emptyList();
    }

    public final ProfileRepository getState() {
        return (ProfileRepository) ((Lazy) this.stateLazy).getValue();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        super.attachBaseContext(IntRanges.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16119276, -16448240, -16777216}));
        LinearLayout content = new LinearLayout(this);
        // A vertical column with its children centred horizontally. The column itself is centred
        // in the root, since gravity 17 is center.
        content.setOrientation(1);
        content.setGravity(1);
        content.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, 17));
        TextView headingView = new TextView(this);
        headingView.setText("Who's watching?");
        headingView.setTextSize(30.0f);
        headingView.setTextColor(-1);
        headingView.setTypeface(Typeface.DEFAULT_BOLD);
        headingView.setGravity(17);
        headingView.setPadding(0, 0, 0, (int) (density * 36));
        heading = headingView;
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(0);
        rowLayout.setGravity(17);
        // Clipping is turned off on the row, and on each tile, so children may draw outside their
        // bounds.
        rowLayout.setClipChildren(false);
        rowLayout.setClipToPadding(false);
        profileRow = rowLayout;
        TextView manageText = new TextView(this);
        manageText.setText("Manage profiles");
        manageText.setTextSize(15.0f);
        manageText.setTextColor(-4473891);
        manageText.setGravity(17);
        manageText.setFocusable(true);
        // The button has 28 dp by 12 dp of padding. At density 2.0 that is 56 px by 24 px.
        int hPad = (int) (28 * density);
        int vPad = (int) (12 * density);
        manageText.setPadding(hPad, vPad, hPad, vPad);
        // Starts with the unfocused background. FocusHighlighter is attached to react when focus
        // changes.
        manageText.setBackground(createSelectorBackground(false));
        manageText.setOnFocusChangeListener(new FocusHighlighter(this, manageText));
        manageText.setOnClickListener(new ClickHandler(this, 10));
        LinearLayout.LayoutParams manageLp = new LinearLayout.LayoutParams(-2, -2);
        manageLp.topMargin = (int) (48 * density);
        manageText.setLayoutParams(manageLp);
        manageBtn = manageText;
        // heading, profileRow and manageBtn were assigned just above, so these checks pass.
        // refreshProfiles repeats the same checks and throws if any field is unset.
        TextView headingTextView = heading;
        if (headingTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heading");
            throw null;
        }
        content.addView(headingTextView);
        LinearLayout rowContainer = profileRow;
        if (rowContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("row");
            throw null;
        }
        content.addView(rowContainer);
        TextView manageTextView = manageBtn;
        if (manageTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manageBtn");
            throw null;
        }
        content.addView(manageTextView);
        root.addView(content);
        setContentView(root);
        // The coroutine starts last, after every view that refreshProfiles needs has been assigned
        // and set as content.
        Builders.launch(LifecycleScopes.scopeOf(this), null, new ProfileFlowCollector(this, null), 3);
    }

    /**
     * Rounded background for the manage button. Focused gives a filled shape with a white 2 px
     * stroke, and unfocused gives a transparent fill with a stroke. The 40 px radius is not scaled
     * by density.
     */
    public static GradientDrawable createSelectorBackground(boolean focused) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(40.0f);
        drawable.setColor(focused ? 872415231 : 0);
        drawable.setStroke(2, focused ? -1 : 872415231);
        return drawable;
    }

    /**
     * Rebuilds the whole row on every call. Mode-dependent texts are set first, all tiles are
     * removed, one tile per profile is added, then an add tile goes in if there is room.
     */
    public final void refreshProfiles() {
        float density = getResources().getDisplayMetrics().density;
        TextView headingTextView = heading;
        if (headingTextView != null) {
            headingTextView.setText(manageMode ? "Manage profiles" : "Who's watching?");
            TextView manageTextView = manageBtn;
            if (manageTextView != null) {
                manageTextView.setText(manageMode ? "Done" : "Manage profiles");
                LinearLayout rowContainer = profileRow;
                if (rowContainer != null) {
                    rowContainer.removeAllViews();
                    // Holds the tile handed to the deferred action. That is the first tile,
                    // replaced by any tile whose id equals the active id. Example: ids 1 and 2
                    // with active id 2 give tile 2; active id 9 keeps tile 1; an empty list leaves
                    // it null.
                    MutableRef obj = new MutableRef();
                    for (ProfileItem c : (List<ProfileItem>) this.profiles) {
                        LinearLayout linearLayout = createProfileTile(c.initial(), c.name, c.colorIdx, density, new ProfileClick(4, this, c));
                        // Long-click is attached only in manage mode and only when more than one
                        // profile exists, so a sole profile never gets it.
                        if (this.manageMode && this.profiles.size() > 1) {
                            linearLayout.setOnLongClickListener(new ProfileLongClick(2, this, c));
                        }
                        LinearLayout linearLayout2 = profileRow;
                        if (linearLayout2 != null) {
                            linearLayout2.addView(linearLayout);
                            if (obj.value == null || c.id == getState().getActiveId()) {
                                obj.value = linearLayout;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("row");
                            throw null;
                        }
                    }
                    // The add tile appears while fewer than six profiles exist: five profiles give
                    // six tiles, and six profiles give no add tile. Colour index -1 selects the
                    // fixed fill in createProfileTile.
                    if (this.profiles.size() < 6) {
                        LinearLayout linearLayout3 = profileRow;
                        if (linearLayout3 != null) {
                            linearLayout3.addView(createProfileTile("+", "Add profile", -1, density, new AddProfileClick(this, 16)));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("row");
                            throw null;
                        }
                    }
                    LinearLayout linearLayout4 = profileRow;
                    if (linearLayout4 != null) {
                        // Posting to the row runs the action on a later main-thread pass, after
                        // the rebuilt row has been attached.
                        linearLayout4.post(new DeferredRefAction(obj, 6));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("row");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("row");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("manageBtn");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("heading");
        throw null;
    }

    /**
     * Builds one focusable tile: a circular badge showing the label above a single-line name. A
     * colour index of 0 or more goes through FlowUtils.profileColor, and a negative index, as the
     * add tile uses, gets a fixed fill.
     */
    public final LinearLayout createProfileTile(String label, String name, int color, float density, Initializer onClick) {
        // The badge is 112 dp across. At density 2.0 that is 224 px.
        int circleSize = (int) (112 * density);
        TextView circle = new TextView(this);
        circle.setText(label);
        circle.setTextSize(40.0f);
        circle.setTypeface(Typeface.DEFAULT_BOLD);
        circle.setGravity(17);
        circle.setTextColor(-1);
        GradientDrawable gradientDrawable;
        if (color >= 0) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(FlowUtils.profileColor(color));
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(587202559);
        }
        circle.setBackground(gradientDrawable);
        circle.setLayoutParams(new LinearLayout.LayoutParams(circleSize, circleSize));
        TextView nameTextView = new TextView(this);
        nameTextView.setText(name);
        nameTextView.setTextSize(16.0f);
        nameTextView.setTextColor(-5592389);
        nameTextView.setGravity(17);
        // Long names are cut to one line ending in an ellipsis.
        nameTextView.setMaxLines(1);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        int mt = (int) (12 * density);
        nameTextView.setPadding(0, mt, 0, 0);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(1);
        wrapper.setGravity(1);
        wrapper.setFocusable(true);
        // The tile is focusable for D-pad navigation but not in touch mode, so a tap clicks it at
        // once instead of first taking focus.
        wrapper.setFocusableInTouchMode(false);
        wrapper.setClipChildren(false);
        // Tile width is the badge plus 40 dp. At density 2.0 that is 224 + 80 = 304 px.
        wrapper.setLayoutParams(new LinearLayout.LayoutParams((int) ((40 * density) + circleSize), -2));
        wrapper.setPadding(0, mt, 0, mt);
        wrapper.addView(circle);
        wrapper.addView(nameTextView);
        // The click handler is wrapped in ClickAction. The focus styler gets the badge, name view,
        // colour index and density to restyle the tile.
        wrapper.setOnClickListener(new ClickAction(1, onClick));
        wrapper.setOnFocusChangeListener(new FocusStyler(wrapper, nameTextView, color, circle, density));
        return wrapper;
    }
}
