/*
 * Builds the IPTV source setup form entirely in code and hands what the user enters to a setup
 * view model. onCreateView must run first because it creates and assigns every view: a
 * saved-sources list, a type radio group, one field panel each for Xtream Codes, M3U and MAG,
 * shared EPG and HTTP header fields, and the submit button with its progress and status views.
 * onViewCreated then collects the saved sources from an IptvViewModel and the setup state from the
 * setup view model, passing them to SourceListRenderer and SetupStateBinder. submitSource reads
 * the checked type through checkedType and sends that type's field values on.
 */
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import android.view.ViewGroup;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import tv.dorrorio.app.data.model.iptv.IptvSourceType;

import tv.dorrorio.app.ui.viewmodel.IptvSourceSetupViewModel;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public final class SourceSetupFragment extends Fragment {

    /**
     * All view fields stay null until onCreateView assigns them, so showError, checkedType and
     * submitSource may only run once the view exists.
     */
    public EditText nameField, serverUrlField, usernameField, passwordField, m3uUrlField, epgUrlField;
    public EditText userAgentField, refererField;
    public Button addButton;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * Forwarded as replaceId to every save call in submitSource; it is only read in this file, and
     * as a long field it starts at 0.
     */
    public long lastSyncTime;
    public RadioButton xtreamRadio, m3uRadio, magRadio, jellyfinRadio;
    public RadioGroup typeGroup;
    public TextView xtreamTitle;
    public LinearLayout xtreamPanel, m3uPanel, magPanel, savedSourcesContainer;
    public EditText magPortalField, magMacField, magDeviceIdField, magDeviceId2Field, magSerialField;

    /**
     * Both view models sit behind Kotlin Lazy values typed as Object and cast back on each read;
     * NONE mode takes no lock, so first access must come from one thread, as the UI-thread
     * callbacks here do.
     */
    public final Object setupViewModel = lC.e0(LazyThreadSafetyMode.NONE,
            new ViewModelProducer(this, new ViewModelOwnerProducer(this, 1), 6));
    public final Object sourcesViewModel = lC.e0(LazyThreadSafetyMode.NONE,
            new ViewModelProducer(this, new ViewModelOwnerProducer(this, 0), 5));

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container0, Bundle savedInstanceState) {
        // The form is one vertical LinearLayout inside a ScrollView so every panel stays reachable
        // when the form is taller than the screen; these padding values are raw pixels, not scaled
        // by density.
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout container = new LinearLayout(requireContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(48, 32, 48, 48);
        scrollView.addView(container);

        // ── Saved sources header
        container.addView(createLabel("Saved Sources"));
        savedSourcesContainer = new LinearLayout(requireContext());
        savedSourcesContainer.setOrientation(LinearLayout.VERTICAL);
        container.addView(savedSourcesContainer);
        container.addView(createSpacer());

        // ── Source type header
        container.addView(createLabel("Source Type"));
        typeGroup = new RadioGroup(requireContext());
        typeGroup.setOrientation(LinearLayout.HORIZONTAL);
        xtreamRadio = createRadioButton("Xtream Codes");
        m3uRadio = createRadioButton("M3U URL");
        magRadio = createRadioButton("MAG Portal");
        jellyfinRadio = createRadioButton("Jellyfin");
        typeGroup.addView(xtreamRadio);
        typeGroup.addView(m3uRadio);
        typeGroup.addView(magRadio);
        typeGroup.addView(jellyfinRadio);
        // Checked before the listener is attached, so the listener does not fire for this default;
        // Xtream is the starting type, matching the Xtream panel being the only panel left
        // visible.
        xtreamRadio.setChecked(true);
        typeGroup.setOnCheckedChangeListener(new SourceTypeListener(this));
        container.addView(typeGroup);

        container.addView(createSpacer());
        nameField = createTextField("Source Name (optional)");
        container.addView(nameField);

        // ── Xtream panel
        xtreamPanel = new LinearLayout(requireContext());
        xtreamPanel.setOrientation(LinearLayout.VERTICAL);
        // Jellyfin as well as Xtream Codes reads these three fields in submitSource.
        serverUrlField = createTextField("Server URL  (e.g. http://provider.tv:8080)");
        usernameField = createTextField("Username");
        passwordField = createTextField("Password");
        // Replaces the input type that createTextField gives every field, for the password only.
        passwordField.setInputType(129);
        // Unlike the other section labels, this one is kept in a field so code outside
        // onCreateView can reach it.
        xtreamTitle = createLabel("Xtream Codes / API");
        xtreamPanel.addView(xtreamTitle);
        xtreamPanel.addView(serverUrlField);
        xtreamPanel.addView(usernameField);
        xtreamPanel.addView(passwordField);
        container.addView(xtreamPanel);

        // ── M3U panel
        m3uPanel = new LinearLayout(requireContext());
        m3uPanel.setOrientation(LinearLayout.VERTICAL);
        // Hidden at first, as is the MAG panel, because the Xtream radio starts checked.
        m3uPanel.setVisibility(View.GONE);
        m3uUrlField = createTextField("M3U Playlist URL  (add several links separated by a space to combine them)");
        m3uPanel.addView(createLabel("M3U Playlist"));
        m3uPanel.addView(m3uUrlField);
        container.addView(m3uPanel);

        // ── MAG panel
        magPanel = new LinearLayout(requireContext());
        magPanel.setOrientation(LinearLayout.VERTICAL);
        magPanel.setVisibility(View.GONE);
        magPortalField = createTextField("Portal URL  (e.g. http://portal.tv/c/)");
        magMacField = createTextField("MAC Address  (e.g. 00:1A:79:xx:xx:xx)");
        // The two device IDs and the serial are optional: submitSource checks only the portal and
        // MAC and passes these on even when empty.
        magDeviceIdField = createTextField("Device ID  (optional — for portals that require a specific device)");
        magDeviceId2Field = createTextField("Device ID 2  (optional)");
        magSerialField = createTextField("Serial Number  (optional)");
        magPanel.addView(createLabel("MAG Portal"));
        magPanel.addView(magPortalField);
        magPanel.addView(magMacField);
        TextView hint = new TextView(requireContext());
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
        userAgentField = createTextField("User-Agent (optional — overrides default)");
        refererField = createTextField("Referer header (optional)");

        addButton = new Button(requireContext());
        addButton.setText("Add Source & Sync");
        addButton.setFocusable(true);
        addButton.setFocusableInTouchMode(true);
        addButton.setOnClickListener(new ClickHandler(this, 2));
        progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        // Progress bar and status text start hidden; showError makes the status visible.
        progressBar.setVisibility(View.GONE);
        statusText = new TextView(requireContext());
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
        List colors = AccentPalette.palettes;
        int accent = AccentPalette.primaryColor;
        // The two accent rows are tested before the empty row, which matches every state, so that
        // row must stay last because ColorStateList uses the first row that matches.
        ColorStateList radioColors = new ColorStateList(
                new int[][]{new int[]{16842912}, new int[]{16842908}, new int[0]},
                new int[]{accent, accent, 0xFF9A9AB8});
        // Runs after every addView, so the styling sees the whole finished tree under the
        // ScrollView.
        ViewStyler.applyMaterialStyle(density, radioColors, accent, scrollView);
        return scrollView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // View.post runs the runnable later on the UI thread, after onViewCreated has returned and
        // the collectors below are set up.
        view.post(new SetupRunnable(this, 0));

        // Collect the saved sources and the setup state while the view lifecycle is alive.
        StateFlow sources = ((IptvViewModel) ((Lazy) sourcesViewModel).getValue()).getSources();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        lifecycleOwner.getLifecycle();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        Flow sourcesFlow = FlowUtils.flowWithLifecycle(sources, lifecycle);
        SourceListRenderer renderer = new SourceListRenderer(this, null);
        // The scope belongs to the view lifecycle owner, which is replaced whenever the view is
        // rebuilt, so each onViewCreated starts its own collection bound to that view.
        Tm.K(FlowKt.onEach(sourcesFlow, renderer), LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));

        StateFlow setupState = getSetupViewModel().getSetupState();
        LifecycleOwner stateLifecycleOwner = getViewLifecycleOwner();
        Flow setupStateFlow = FlowUtils.flowWithLifecycle(setupState, stateLifecycleOwner.getLifecycle());
        SetupStateBinder binder = new SetupStateBinder(this, view, null);
        Tm.K(FlowKt.onEach(setupStateFlow, binder), LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
    }

    public final void showError(String message) {
        // Leaves the status text red; any later non-error message has to set its own colour.
        statusText.setTextColor(0xFFFF0000);
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    public final TextView createLabel(String str) {
        TextView textView = new TextView(requireContext());
        textView.setText(str);
        textView.setTextSize(13f);
        textView.setTextColor(0xFF888888);
        textView.setPadding(0, 16, 0, 4);
        return textView;
    }

    public final EditText createTextField(String hint) {
        EditText editText = new EditText(requireContext());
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

    public final View createSpacer() {
        View view = new View(requireContext());
        // One pixel high and filled grey, with margins above and below, so it draws as a divider
        // line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
        layoutParams.topMargin = 16;
        layoutParams.bottomMargin = 16;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xFF444444);
        return view;
    }

    public final RadioButton createRadioButton(String label) {
        RadioButton button = new RadioButton(requireContext());
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        float density = button.getResources().getDisplayMetrics().density;
        // Padding is scaled by density: at density 2.0 this gives 16 px on the left, top and
        // bottom, 40 px on the right, and a 20 px end margin below.
        int padding = (int) (8f * density);
        button.setPadding(padding, padding, (int) (20f * density), padding);
        RadioGroup.MarginLayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
        layoutParams.setMarginEnd((int) (density * 10f));
        button.setLayoutParams(layoutParams);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        return button;
    }

    public final IptvSourceSetupViewModel getSetupViewModel() {
        return (IptvSourceSetupViewModel) ((Lazy) setupViewModel).getValue();
    }

    /** The type whose radio is checked. */
    public final IptvSourceType checkedType() {
        // A RadioGroup keeps at most one radio checked, so the order of tests matters only for the
        // fallback: when none of these three is checked, including when no radio is checked at
        // all, the result is XTREAM_CODES.
        if (m3uRadio.isChecked()) {
            return IptvSourceType.M3U;
        }
        if (magRadio.isChecked()) {
            return IptvSourceType.MAG;
        }
        if (jellyfinRadio.isChecked()) {
            return IptvSourceType.JELLYFIN;
        }
        return IptvSourceType.XTREAM_CODES;
    }

    private static String text(EditText field) {
        // Trims surrounding whitespace, so a field holding only spaces counts as empty in the
        // checks below.
        return field.getText().toString().trim();
    }

    /**
     * "Add Source & Sync" (ClickHandler kind 2): the checked type's fields go to the view model,
     * which tests, saves and syncs the source; while a saved source is being edited (lastSyncTime
     * holds its id) the new one replaces it. Missing required fields are named in red instead.
     */
    public final void submitSource() {
        IptvSourceSetupViewModel viewModel = getSetupViewModel();
        // Optional values left blank are passed as empty strings, never null.
        String name = text(nameField);
        String epg = text(epgUrlField);
        String userAgent = text(userAgentField);
        String referer = text(refererField);
        long replaceId = lastSyncTime;
        switch (checkedType()) {
            case M3U:
                if (text(m3uUrlField).isEmpty()) {
                    showError("Enter the playlist URL");
                    return;
                }
                viewModel.saveM3u(name, text(m3uUrlField), epg, userAgent, referer, replaceId);
                return;
            case MAG:
                if (text(magPortalField).isEmpty() || text(magMacField).isEmpty()) {
                    showError("Enter the portal URL and the MAC address");
                    return;
                }
                viewModel.saveMag(name, text(magPortalField), text(magMacField), epg, text(magDeviceIdField), text(magDeviceId2Field),
                        text(magSerialField), userAgent, referer, replaceId);
                return;
            case JELLYFIN:
                if (text(serverUrlField).isEmpty() || text(usernameField).isEmpty()) {
                    showError("Enter the server URL and the username");
                    return;
                }
                // Jellyfin needs only the server URL and the username; the password is sent
                // untrimmed and may be empty, and no EPG, User-Agent or Referer is passed.
                viewModel.testAndSaveJellyfin(name, text(serverUrlField), text(usernameField), passwordField.getText().toString(), replaceId);
                return;
            default:
                // Covers XTREAM_CODES; here the password is required, but it is checked and sent
                // untrimmed, so one made only of spaces passes and keeps its spaces.
                if (text(serverUrlField).isEmpty() || text(usernameField).isEmpty() || passwordField.getText().length() == 0) {
                    showError("Enter the server URL, username and password");
                    return;
                }
                viewModel.testAndSaveXtream(name, text(serverUrlField), text(usernameField), passwordField.getText().toString(), epg,
                        userAgent, referer, replaceId);
        }
    }
}
