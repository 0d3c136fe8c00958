// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialPickerConfig
// (play-services-auth is not served here): how the credential picker is shown. Written and read
// in the safe-parcel format (a header giving the length, then fields 1-4 and 1000 for the
// version), which is written out here by hand because the stand-in has no library helpers.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public final class CredentialPickerConfig implements Parcelable {
    public static final Parcelable.Creator<CredentialPickerConfig> CREATOR = new Parcelable.Creator<CredentialPickerConfig>() {
        @Override
        public CredentialPickerConfig createFromParcel(Parcel in) {
            int header = in.readInt();
            int size = (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : (header >> 16) & 0xFFFF;
            int end = in.dataPosition() + size;
            int[] v = {1, 0, 0, 0, 0};
            while (in.dataPosition() < end) {
                int field = in.readInt();
                int len = (field & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : (field >> 16) & 0xFFFF;
                int id = field & 0xFFFF;
                int pos = in.dataPosition();
                if (id == 1000) v[0] = in.readInt();
                else if (id >= 1 && id <= 4) v[id] = in.readInt();
                in.setDataPosition(pos + len);
            }
            in.setDataPosition(end);
            // Field 3 is read but never used; forNewAccount comes from field 4 alone, so a parcel
            // below version 2 with field 3 set gets prompt 1 here, whereas the Play services
            // reader passes field 3 on.
            boolean forNewAccount = v[4] == 3;
            return new CredentialPickerConfig(v[0], v[1] != 0, v[2] != 0, forNewAccount, forNewAccount ? 3 : v[4]);
        }

        @Override
        public CredentialPickerConfig[] newArray(int size) {
            return new CredentialPickerConfig[size];
        }
    };

    private final int versionCode;
    private final boolean showAddAccountButton;
    private final boolean showCancelButton;
    private final int promptInternalId;

    public CredentialPickerConfig(int versionCode, boolean showAddAccountButton, boolean showCancelButton, boolean forNewAccount, int promptInternalId) {
        this.versionCode = versionCode;
        this.showAddAccountButton = showAddAccountButton;
        this.showCancelButton = showCancelButton;
        this.promptInternalId = versionCode < 2 ? (forNewAccount ? 3 : 1) : promptInternalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(20293 | 0xFFFF0000);
        out.writeInt(0);
        int start = out.dataPosition();
        int[][] fields = {{1, showAddAccountButton ? 1 : 0}, {2, showCancelButton ? 1 : 0}, {3, promptInternalId == 3 ? 1 : 0}, {4, promptInternalId}, {1000, versionCode}};
        for (int[] f : fields) {
            out.writeInt(f[0] | (4 << 16));
            out.writeInt(f[1]);
        }
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
