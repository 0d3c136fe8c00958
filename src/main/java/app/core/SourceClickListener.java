/*
 * Handles clicks for one IptvSource row in SourceSetupFragment, with action choosing the
 * behaviour. Action 0 starts a sync through the fragment's view model and shows a white status
 * line. Action 1 loads the source into the edit form, checks the radio button for its type,
 * relabels the add button and focuses it. Any other action asks for confirmation before deleting.
 * Views come from the fragment's late-initialised fields, so a click before they are bound throws
 * with the missing field's name.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import tv.dorrorio.app.R;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SourceClickListener implements View.OnClickListener {
    /**
     * 0 means sync, 1 means edit, and every other value, such as 2, means delete.
     */
    public final int action;
    public final SourceSetupFragment page;
    public final IptvSource source;

    public SourceClickListener(SourceSetupFragment page, IptvSource source, int action) {
        this.action = action;
        this.page = page;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SourceSetupFragment page = this.page;
        switch (action) {
            case 0:
                ((IptvViewModel) ((Lazy) page.sourcesViewModel).getValue()).syncSource(this.source);
                TextView statusView = page.statusText;
                if (statusView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                // -1 is 0xFFFFFFFF, opaque white, which resets any colour an earlier status may
                // have left.
                statusView.setTextColor(-1);
                TextView statusView2 = page.statusText;
                if (statusView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                // For a source named "News", the text reads "Syncing News…" with a single ellipsis
                // character.
                statusView2.setText("Syncing " + this.source.getName() + "…");
                TextView statusView3 = page.statusText;
                if (statusView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                // 0 is View.VISIBLE, so the status line appears even if it was hidden before.
                statusView3.setVisibility(0);
                return;
            case 1:
                page.getClass();
                IptvSource source = this.source;
                // The source id is stored in lastSyncTime before any form field changes.
                page.lastSyncTime = source.getId();
                TextView nameField = page.nameField;
                if (nameField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nameField");
                    throw null;
                }
                // Name, EPG URL, user agent and referer are filled for every source type, before
                // the type-specific switch.
                nameField.setText(source.getName());
                TextView epgUrlField = page.epgUrlField;
                if (epgUrlField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epgUrlField");
                    throw null;
                }
                epgUrlField.setText(source.getEpgUrl());
                TextView userAgentField = page.userAgentField;
                if (userAgentField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userAgentField");
                    throw null;
                }
                userAgentField.setText(source.getUserAgent());
                TextView refererField = page.refererField;
                if (refererField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refererField");
                    throw null;
                }
                refererField.setText(source.getReferer());
                // Each branch checks its own radio button and fills only that type's fields.
                // Fields of the other types keep whatever they held before.
                switch (source.getType()) {
                    case M3U: {
                        CompoundButton m3uRadio = page.m3uRadio;
                        if (m3uRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("m3uRadio");
                            throw null;
                        }
                        m3uRadio.setChecked(true);
                        TextView m3uUrlField = page.m3uUrlField;
                        if (m3uUrlField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("m3uUrlField");
                            throw null;
                        }
                        m3uUrlField.setText(source.getM3uUrl());
                        break;
                    }
                    // XTREAM_CODES and JELLYFIN write to the same server URL, username and
                    // password fields, so switching between the two overwrites the same views.
                    case XTREAM_CODES: {
                        CompoundButton xtreamRadio = page.xtreamRadio;
                        if (xtreamRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("xtreamRadio");
                            throw null;
                        }
                        xtreamRadio.setChecked(true);
                        TextView serverUrlField = page.serverUrlField;
                        if (serverUrlField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("serverUrlField");
                            throw null;
                        }
                        serverUrlField.setText(source.getServerUrl());
                        TextView usernameField = page.usernameField;
                        if (usernameField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("usernameField");
                            throw null;
                        }
                        usernameField.setText(source.getUsername());
                        TextView passwordField = page.passwordField;
                        if (passwordField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passwordField");
                            throw null;
                        }
                        passwordField.setText(source.getPassword());
                        break;
                    }
                    // MAG fills five fields: portal URL, MAC, both device ids and serial.
                    case MAG: {
                        CompoundButton magRadio = page.magRadio;
                        if (magRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magRadio");
                            throw null;
                        }
                        magRadio.setChecked(true);
                        TextView magPortalField = page.magPortalField;
                        if (magPortalField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magPortalField");
                            throw null;
                        }
                        magPortalField.setText(source.getMagPortalUrl());
                        TextView magMacField = page.magMacField;
                        if (magMacField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magMacField");
                            throw null;
                        }
                        magMacField.setText(source.getMagMac());
                        TextView magDeviceIdField = page.magDeviceIdField;
                        if (magDeviceIdField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magDeviceIdField");
                            throw null;
                        }
                        magDeviceIdField.setText(source.getMagDeviceId());
                        TextView magDeviceId2Field = page.magDeviceId2Field;
                        if (magDeviceId2Field == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magDeviceId2Field");
                            throw null;
                        }
                        magDeviceId2Field.setText(source.getMagDeviceId2());
                        TextView magSerialField = page.magSerialField;
                        if (magSerialField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magSerialField");
                            throw null;
                        }
                        magSerialField.setText(source.getMagSerial());
                        break;
                    }
                    case JELLYFIN: {
                        CompoundButton jellyfinRadio = page.jellyfinRadio;
                        if (jellyfinRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("jellyfinRadio");
                            throw null;
                        }
                        jellyfinRadio.setChecked(true);
                        TextView serverUrlField = page.serverUrlField;
                        if (serverUrlField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("serverUrlField");
                            throw null;
                        }
                        serverUrlField.setText(source.getServerUrl());
                        TextView usernameField = page.usernameField;
                        if (usernameField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("usernameField");
                            throw null;
                        }
                        usernameField.setText(source.getUsername());
                        TextView passwordField = page.passwordField;
                        if (passwordField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passwordField");
                            throw null;
                        }
                        passwordField.setText(source.getPassword());
                        break;
                    }
                    default:
                        // A type with no branch throws here, after the common fields were already
                        // written, leaving the form partly filled.
                        throw new NoWhenBranchMatchedException();
                }
                TextView addButton = page.addButton;
                if (addButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("addButton");
                    throw null;
                }
                // The button's new label tells the user that a press saves edits and syncs instead
                // of adding a new source.
                addButton.setText("Save Changes & Sync");
                TextView statusView4 = page.statusText;
                if (statusView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                statusView4.setTextColor(-1);
                TextView statusView5 = page.statusText;
                if (statusView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                // For "News", the status reads "Editing News — change what you need, then Save.",
                // again in white and made visible below.
                statusView5.setText("Editing " + source.getName() + " — change what you need, then Save.");
                TextView statusView6 = page.statusText;
                if (statusView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                statusView6.setVisibility(0);
                TextView addButton2 = page.addButton;
                if (addButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("addButton");
                    throw null;
                }
                // Focus moves to the save button once the form is filled, so the next confirm
                // press reaches it directly.
                addButton2.requestFocus();
                return;
            default:
                SourceSetupFragment fragment = page;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so no dialog is built then.
                Context context = fragment.requireContext();
                // The dialog uses the DorroRio dialog style through ConfirmDialogBuilder.
                AlertDialog.Builder builder = new ConfirmDialogBuilder(context, R.style.DorroRioDialog);
                IptvSource source2 = this.source;
                builder.setTitle("Delete " + source2.getName() + "?")
                        .setMessage("This removes the source, its channels and cached library from this device and from your cloud account.")
                        .setPositiveButton("Delete", new DialogClickListener(1, fragment, source2)).setNegativeButton("Cancel", null).show();
                return;
        }
    }
}
