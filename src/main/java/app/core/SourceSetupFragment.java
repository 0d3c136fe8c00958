package app.core;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import tv.dorrorio.app.ui.viewmodel.IptvSourceSetupViewModel;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

/**
 * Builds the whole source setup form in code, with one panel per source type: Xtream Codes, M3U
 * URL, MAG Portal and Jellyfin. Only the panel for the checked type is meant to be shown.
 */
public final class SourceSetupFragment extends pA {

    public EditText nameField, serverUrlField, usernameField, passwordField, m3uUrlField, epgUrlField;
    public EditText userAgentField, refererField;
    public Button addButton;
    public ProgressBar progressBar;
    public TextView statusText;
    public long lastSyncTime;
    public RadioButton xtreamRadio, m3uRadio, magRadio, jellyfinRadio;
    public RadioGroup typeGroup;
    public TextView xtreamTitle;
    public LinearLayout xtreamPanel, m3uPanel, magPanel, savedSourcesContainer;
    public EditText magPortalField, magMacField, magDeviceIdField, magDeviceId2Field, magSerialField;

    public final Object setupViewModel = lC.e0(LazyThreadSafetyMode.NONE,
            new ViewModelProducer(this, new ViewModelOwnerProducer(this, 1), 6));
    public final Object sourcesViewModel = lC.e0(LazyThreadSafetyMode.NONE,
            new ViewModelProducer(this, new ViewModelOwnerProducer(this, 0), 5));

    @Override
    public final View A(LayoutInflater layoutInflater) {
        // The root is a ScrollView because the form is taller than many screens.
        ScrollView scrollView = new ScrollView(O());
        LinearLayout container = new LinearLayout(O());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(48, 32, 48, 48);
        scrollView.addView(container);

        // ── Saved sources header
        container.addView(createLabel("Saved Sources"));
        savedSourcesContainer = new LinearLayout(O());
        savedSourcesContainer.setOrientation(LinearLayout.VERTICAL);
        container.addView(savedSourcesContainer);
        container.addView(createSpacer());

        // ── Source type header
        container.addView(createLabel("Source Type"));
        typeGroup = new RadioGroup(O());
        typeGroup.setOrientation(LinearLayout.HORIZONTAL);
        xtreamRadio = createRadioButton("Xtream Codes");
        m3uRadio = createRadioButton("M3U URL");
        magRadio = createRadioButton("MAG Portal");
        jellyfinRadio = createRadioButton("Jellyfin");
        typeGroup.addView(xtreamRadio);
        typeGroup.addView(m3uRadio);
        typeGroup.addView(magRadio);
        typeGroup.addView(jellyfinRadio);
        xtreamRadio.setChecked(true);
        // The listener is attached after Xtream is pre-checked, so that initial check does not
        // fire it while the views are still being built.
        typeGroup.setOnCheckedChangeListener(new SourceTypeListener(this));
        container.addView(typeGroup);

        container.addView(createSpacer());
        nameField = createTextField("Source Name (optional)");
        container.addView(nameField);

        // ── Xtream panel
        xtreamPanel = new LinearLayout(O());
        xtreamPanel.setOrientation(LinearLayout.VERTICAL);
        serverUrlField = createTextField("Server URL  (e.g. http://provider.tv:8080)");
        usernameField = createTextField("Username");
        passwordField = createTextField("Password");
        // 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), so the
        // password is masked.
        passwordField.setInputType(129);
        xtreamTitle = createLabel("Xtream Codes / API");
        xtreamPanel.addView(xtreamTitle);
        xtreamPanel.addView(serverUrlField);
        xtreamPanel.addView(usernameField);
        xtreamPanel.addView(passwordField);
        container.addView(xtreamPanel);

        // ── M3U panel
        m3uPanel = new LinearLayout(O());
        m3uPanel.setOrientation(LinearLayout.VERTICAL);
        // M3U and MAG start hidden because Xtream is the type checked by default.
        m3uPanel.setVisibility(View.GONE);
        m3uUrlField = createTextField("M3U Playlist URL  (add several links separated by a space to combine them)");
        m3uPanel.addView(createLabel("M3U Playlist"));
        m3uPanel.addView(m3uUrlField);
        container.addView(m3uPanel);

        // ── MAG panel
        magPanel = new LinearLayout(O());
        magPanel.setOrientation(LinearLayout.VERTICAL);
        magPanel.setVisibility(View.GONE);
        magPortalField = createTextField("Portal URL  (e.g. http://portal.tv/c/)");
        magMacField = createTextField("MAC Address  (e.g. 00:1A:79:xx:xx:xx)");
        magDeviceIdField = createTextField("Device ID  (optional — for portals that require a specific device)");
        magDeviceId2Field = createTextField("Device ID 2  (optional)");
        magSerialField = createTextField("Serial Number  (optional)");
        magPanel.addView(createLabel("MAG Portal"));
        magPanel.addView(magPortalField);
        magPanel.addView(magMacField);
        TextView hint = new TextView(O());
        hint.setText("Advanced (only if portal requires)");
        hint.setTextSize(12f);
        hint.setTextColor(0xFF888899);
        hint.setPadding(0, 20, 0, 4);
        magPanel.addView(hint);
        magPanel.addView(magDeviceIdField);
        magPanel.addView(magDeviceId2Field);
        magPanel.addView(magSerialField);
        container.addView(magPanel);

        // ── EPG field
        epgUrlField = createTextField("EPG URL (XMLTV, optional — several links allowed; blank for Xtream auto-EPG)");
        // These fields are created here but added below the EPG section.
        userAgentField = createTextField("User-Agent (optional — overrides default)");
        refererField = createTextField("Referer header (optional)");

        addButton = new Button(O());
        addButton.setText("Add Source & Sync");
        addButton.setFocusable(true);
        // Focusable in touch mode as well, so focus can land on the button in either input mode.
        addButton.setFocusableInTouchMode(true);
        addButton.setOnClickListener(new ClickHandler(this, 2));
        progressBar = new ProgressBar(O());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        statusText = new TextView(O());
        statusText.setTextSize(14f);
        statusText.setTextColor(0xFFFFFFFF);
        statusText.setVisibility(View.GONE);
        container.addView(createSpacer());
        container.addView(createLabel("EPG Source"));
        container.addView(epgUrlField);
        container.addView(createSpacer());

        // Optional extra HTTP headers
        container.addView(createLabel("HTTP Overrides (optional)"));
        container.addView(userAgentField);
        container.addView(refererField);
        container.addView(createSpacer());
        container.addView(addButton);
        container.addView(progressBar);
        container.addView(statusText);
        float density = scrollView.getResources().getDisplayMetrics().density;
        List colors = AccentPalette.colors;
        int accent = AccentPalette.primaryColor;
        // 16842912 is android.R.attr.state_checked and 16842908 is state_focused. The first
        // matching set wins, so the empty default must come last. Checked or focused radios use
        // the accent colour and all others use 0xFF9A9AB8.
        ColorStateList radioColors = new ColorStateList(
                new int[][]{new int[]{16842912}, new int[]{16842908}, new int[0]},
                new int[]{accent, accent, 0xFF9A9AB8});
        ViewStyler.applyMaterialStyle(density, radioColors, accent, scrollView);
        return scrollView;
    }

    @Override
    public final void K(View view, Bundle bundle) {
        // post() runs this later on the UI thread's queue, after this method returns.
        view.post(new SetupRunnable(this, 0));

        // Collect the saved sources and the setup state while the view lifecycle is alive.
        xj0 sources = ((IptvViewModel) ((Lazy) sourcesViewModel).getValue()).getSources();
        QA lifecycleOwner = q();
        lifecycleOwner.d();
        QO lifecycle = lifecycleOwner.d;
        EO minActiveState = EO.DESTROYED;
        de sourcesFlow = hl.j(sources, lifecycle);
        SourceListRenderer renderer = new SourceListRenderer(this, null);
        Tm.K(new gz(sourcesFlow, renderer), EU.H(q()));

        // The setup state is collected the same way as the sources, and its binder also receives
        // the root view.
        xj0 setupState = getSetupViewModel().getSetupState();
        QA stateLifecycleOwner = q();
        stateLifecycleOwner.d();
        de setupStateFlow = hl.j(setupState, stateLifecycleOwner.d);
        SetupStateBinder binder = new SetupStateBinder(this, view, null);
        Tm.K(new gz(setupStateFlow, binder), EU.H(q()));
    }

    /**
     * This leaves the status text red. Nothing here resets the colour when a later message is
     * shown.
     */
    public final void showError(String message) {
        statusText.setTextColor(0xFFFF0000);
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    public final TextView createLabel(String str) {
        TextView textView = new TextView(O());
        textView.setText(str);
        textView.setTextSize(13f);
        textView.setTextColor(0xFF888888);
        textView.setPadding(0, 16, 0, 4);
        return textView;
    }

    /**
     * 17 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_URI (16), so every field gets a
     * URI keyboard unless it is overridden, as the password is. The field is full width (-1),
     * wraps its height (-2) and has an 8px bottom gap.
     */
    public final EditText createTextField(String hint) {
        EditText editText = new EditText(O());
        editText.setHint(hint);
        editText.setTextSize(15f);
        editText.setTextColor(0xFFFFFFFF);
        editText.setHintTextColor(0xFF888888);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setInputType(17);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = 8;
        editText.setLayoutParams(layoutParams);
        return editText;
    }

    /**
     * This is a 1px-high full-width divider line with 16px above and below. These sizes are raw
     * pixels, not dp.
     */
    public final View createSpacer() {
        View view = new View(O());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
        layoutParams.topMargin = 16;
        layoutParams.bottomMargin = 16;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xFF444444);
        return view;
    }

    /**
     * Padding is 8dp, with 20dp on the end, plus a 10dp end margin. At density 1.5 the cast
     * truncates these to 12, 30 and 15 px.
     */
    public final RadioButton createRadioButton(String label) {
        RadioButton button = new RadioButton(O());
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        float density = button.getResources().getDisplayMetrics().density;
        int padding = (int) (8f * density);
        button.setPadding(padding, padding, (int) (20f * density), padding);
        RadioGroup.MarginLayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
        layoutParams.setMarginEnd((int) (density * 10f));
        button.setLayoutParams(layoutParams);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        return button;
    }

    /**
     * The cast has no check, so the producer must supply an IptvSourceSetupViewModel.
     */
    public final IptvSourceSetupViewModel getSetupViewModel() {
        return (IptvSourceSetupViewModel) ((Lazy) setupViewModel).getValue();
    }
}
