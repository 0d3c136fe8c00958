package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import tv.dorrorio.app.R;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import app.core.SH;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;

/**
 * Click handler for one source row. Action 0 syncs it, 1 loads it into the edit form, and any
 * other value asks before deleting.
 */
public final class SourceClickListener implements View.OnClickListener {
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
            // The sync request goes out first, then the status line appears. A colour of -1 is
            // opaque white as an ARGB int.
            case 0:
                ((IptvViewModel) ((Lazy) page.sourcesViewModel).getValue()).syncSource(this.source);
                TextView statusView = page.statusText;
                if (statusView == null) {
                    SH.V("statusText");
                    throw null;
                }
                statusView.setTextColor(-1);
                TextView statusView2 = page.statusText;
                if (statusView2 == null) {
                    SH.V("statusText");
                    throw null;
                }
                statusView2.setText("Syncing " + this.source.getName() + "…");
                TextView statusView3 = page.statusText;
                if (statusView3 == null) {
                    SH.V("statusText");
                    throw null;
                }
                statusView3.setVisibility(0);
                return;
            case 1:
                page.getClass();
                IptvSource source = this.source;
                // page.lastSyncTime is given the source id before the form is filled.
                page.lastSyncTime = source.getId();
                // Name, EPG URL, user agent and referer are filled for every source type, before
                // the type-specific fields.
                TextView nameField = page.nameField;
                if (nameField == null) {
                    SH.V("nameField");
                    throw null;
                }
                nameField.setText(source.getName());
                TextView epgUrlField = page.epgUrlField;
                if (epgUrlField == null) {
                    SH.V("epgUrlField");
                    throw null;
                }
                epgUrlField.setText(source.getEpgUrl());
                TextView userAgentField = page.userAgentField;
                if (userAgentField == null) {
                    SH.V("userAgentField");
                    throw null;
                }
                userAgentField.setText(source.getUserAgent());
                TextView refererField = page.refererField;
                if (refererField == null) {
                    SH.V("refererField");
                    throw null;
                }
                refererField.setText(source.getReferer());
                // Each type checks its own radio button and fills only its own fields. Fields of
                // other types keep their old text. XTREAM_CODES and JELLYFIN share the server,
                // username and password fields. Any type without a branch here throws pi(0), so a
                // new type needs its own case.
                switch (source.getType()) {
                    case M3U: {
                        CompoundButton m3uRadio = page.m3uRadio;
                        if (m3uRadio == null) {
                            SH.V("m3uRadio");
                            throw null;
                        }
                        m3uRadio.setChecked(true);
                        TextView m3uUrlField = page.m3uUrlField;
                        if (m3uUrlField == null) {
                            SH.V("m3uUrlField");
                            throw null;
                        }
                        m3uUrlField.setText(source.getM3uUrl());
                        break;
                    }
                    case XTREAM_CODES: {
                        CompoundButton xtreamRadio = page.xtreamRadio;
                        if (xtreamRadio == null) {
                            SH.V("xtreamRadio");
                            throw null;
                        }
                        xtreamRadio.setChecked(true);
                        TextView serverUrlField = page.serverUrlField;
                        if (serverUrlField == null) {
                            SH.V("serverUrlField");
                            throw null;
                        }
                        serverUrlField.setText(source.getServerUrl());
                        TextView usernameField = page.usernameField;
                        if (usernameField == null) {
                            SH.V("usernameField");
                            throw null;
                        }
                        usernameField.setText(source.getUsername());
                        TextView passwordField = page.passwordField;
                        if (passwordField == null) {
                            SH.V("passwordField");
                            throw null;
                        }
                        passwordField.setText(source.getPassword());
                        break;
                    }
                    case MAG: {
                        CompoundButton magRadio = page.magRadio;
                        if (magRadio == null) {
                            SH.V("magRadio");
                            throw null;
                        }
                        magRadio.setChecked(true);
                        TextView magPortalField = page.magPortalField;
                        if (magPortalField == null) {
                            SH.V("magPortalField");
                            throw null;
                        }
                        magPortalField.setText(source.getMagPortalUrl());
                        TextView magMacField = page.magMacField;
                        if (magMacField == null) {
                            SH.V("magMacField");
                            throw null;
                        }
                        magMacField.setText(source.getMagMac());
                        TextView magDeviceIdField = page.magDeviceIdField;
                        if (magDeviceIdField == null) {
                            SH.V("magDeviceIdField");
                            throw null;
                        }
                        magDeviceIdField.setText(source.getMagDeviceId());
                        TextView magDeviceId2Field = page.magDeviceId2Field;
                        if (magDeviceId2Field == null) {
                            SH.V("magDeviceId2Field");
                            throw null;
                        }
                        magDeviceId2Field.setText(source.getMagDeviceId2());
                        TextView magSerialField = page.magSerialField;
                        if (magSerialField == null) {
                            SH.V("magSerialField");
                            throw null;
                        }
                        magSerialField.setText(source.getMagSerial());
                        break;
                    }
                    case JELLYFIN: {
                        CompoundButton jellyfinRadio = page.jellyfinRadio;
                        if (jellyfinRadio == null) {
                            SH.V("jellyfinRadio");
                            throw null;
                        }
                        jellyfinRadio.setChecked(true);
                        TextView serverUrlField = page.serverUrlField;
                        if (serverUrlField == null) {
                            SH.V("serverUrlField");
                            throw null;
                        }
                        serverUrlField.setText(source.getServerUrl());
                        TextView usernameField = page.usernameField;
                        if (usernameField == null) {
                            SH.V("usernameField");
                            throw null;
                        }
                        usernameField.setText(source.getUsername());
                        TextView passwordField = page.passwordField;
                        if (passwordField == null) {
                            SH.V("passwordField");
                            throw null;
                        }
                        passwordField.setText(source.getPassword());
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // In edit mode the add button turns into the save action, and the status names the
                // source being edited.
                TextView addButton = page.addButton;
                if (addButton == null) {
                    SH.V("addButton");
                    throw null;
                }
                addButton.setText("Save Changes & Sync");
                TextView statusView4 = page.statusText;
                if (statusView4 == null) {
                    SH.V("statusText");
                    throw null;
                }
                // -1 is opaque white.
                statusView4.setTextColor(-1);
                TextView statusView5 = page.statusText;
                if (statusView5 == null) {
                    SH.V("statusText");
                    throw null;
                }
                statusView5.setText("Editing " + source.getName() + " — change what you need, then Save.");
                TextView statusView6 = page.statusText;
                if (statusView6 == null) {
                    SH.V("statusText");
                    throw null;
                }
                statusView6.setVisibility(0);
                TextView addButton2 = page.addButton;
                if (addButton2 == null) {
                    SH.V("addButton");
                    throw null;
                }
                // Focus moves to the button last, once the form and status are filled in.
                addButton2.requestFocus();
                return;
            // Deleting always asks first. Only the positive button runs DialogClickListener with
            // action 1; Cancel has no listener and just closes the dialog.
            default:
                SourceSetupFragment fragment = page;
                Context context = fragment.requireContext();
                AlertDialog.Builder builder = new ConfirmDialogBuilder(context, R.style.DorroRioDialog);
                IptvSource source2 = this.source;
                builder.setTitle("Delete " + source2.getName() + "?")
                        .setMessage("This removes the source, its channels and cached library from this device and from your cloud account.")
                        .setPositiveButton("Delete", new DialogClickListener(1, fragment, source2)).setNegativeButton("Cancel", null).show();
                return;
        }
    }
}
