/*
 * Parcelable description of a sign-in request. It records whether an ID token is wanted and for
 * which server client id, plus a nonce and whether sign-in is limited to already authorised
 * accounts. It also holds a hosted domain and whether a verified phone number is requested. The
 * constructor enforces two argument rules and normalises the account list. equals and hashCode
 * cover all seven fields, and writeToParcel writes them as numbered fields inside one header.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class SignInIntentRequest extends AbstractParcelable {
    public static final Parcelable.Creator<SignInIntentRequest> CREATOR = new SignInRequestCreator(
            26
    );
    public final boolean idTokenRequested;
    public final String serverClientId;
    public final String nonce;
    public final boolean filterByAuthorizedAccounts;
    public final ArrayList authorizedAccounts;
    public final String hostedDomain;
    public final boolean requestVerifiedPhoneNumber;

    public SignInIntentRequest(
            boolean bool,
            String str,
            String str2,
            boolean bool2,
            String str3,
            ArrayList arraylist,
            boolean requestVerifiedPhoneNumber
    ) {
        // Rejects only one combination, filtering by authorised accounts while also asking for a
        // verified phone number; either flag alone passes.
        Checks.checkArgument(
                "filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.",
                !bool2 || !requestVerifiedPhoneNumber
        );
        idTokenRequested = bool;
        // The serverClientId check applies only when an ID token is requested; otherwise
        // serverClientId may be null or empty.
        if (bool) {
            Checks.checkNotEmpty(
                    str,
                    "serverClientId must be provided if Google ID tokens are requested"
            );
        }
        serverClientId = str;
        nonce = str2;
        filterByAuthorizedAccounts = bool2;
        // Null and empty lists are both stored as null, so they compare equal. A non-empty list is
        // copied, which leaves the caller's list unchanged, and sorted in natural order, so ["b",
        // "a"] and ["a", "b"] give equal requests. The elements must be mutually Comparable, or
        // the sort throws ClassCastException.
        ArrayList sortedAccounts = null;
        if (arraylist != null && !arraylist.isEmpty()) {
            sortedAccounts = new ArrayList(
                    arraylist
            );
            Collections.sort(
                    sortedAccounts
            );
        }
        authorizedAccounts = sortedAccounts;
        hostedDomain = str3;
        this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
    }

    @Override
    public final boolean equals(
            Object obj
    ) {
        // An object of any other type, including null, is unequal; otherwise all seven fields must
        // match.
        if (obj instanceof SignInIntentRequest) {
            SignInIntentRequest signinintentrequest = (SignInIntentRequest) obj;
            if (idTokenRequested == signinintentrequest.idTokenRequested && ParcelWriter.equal(
                    serverClientId,
                    signinintentrequest.serverClientId
            ) && ParcelWriter.equal(
                    nonce,
                    signinintentrequest.nonce
            ) && filterByAuthorizedAccounts == signinintentrequest.filterByAuthorizedAccounts && ParcelWriter.equal(
                    hostedDomain,
                    signinintentrequest.hostedDomain
            ) && ParcelWriter.equal(
                    authorizedAccounts,
                    signinintentrequest.authorizedAccounts
            ) && requestVerifiedPhoneNumber == signinintentrequest.requestVerifiedPhoneNumber) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, in a different order, which still
        // gives equal requests equal hashes.
        return Arrays.hashCode(
                new Object[]{
                        Boolean.valueOf(
                                idTokenRequested
                        ),
                        serverClientId,
                        nonce,
                        Boolean.valueOf(
                                filterByAuthorizedAccounts
                        ),
                        hostedDomain,
                        authorizedAccounts,
                        Boolean.valueOf(
                                requestVerifiedPhoneNumber
                        )
                }
        );
    }

    @Override
    public final void writeToParcel(
            Parcel parcel,
            int i
    ) {
        // The field numbers 1 to 7 written below define the parcel layout; renumbering or retyping
        // one changes what a reader of this parcel gets.
        int i2 = ParcelWriter.beginHeader(
                20293,
                parcel
        );
        // Each boolean is written as a field header for its number followed by 1 for true or 0 for
        // false.
        ParcelWriter.writeFieldHeader(
                parcel,
                1,
                4
        );
        parcel.writeInt(
                idTokenRequested ? 1 : 0
        );
        ParcelWriter.writeString(
                parcel,
                2,
                serverClientId,
                false
        );
        ParcelWriter.writeString(
                parcel,
                3,
                nonce,
                false
        );
        ParcelWriter.writeFieldHeader(
                parcel,
                4,
                4
        );
        parcel.writeInt(
                filterByAuthorizedAccounts ? 1 : 0
        );
        ParcelWriter.writeString(
                parcel,
                5,
                hostedDomain,
                false
        );
        ParcelWriter.writeStringList(
                parcel,
                6,
                authorizedAccounts
        );
        ParcelWriter.writeFieldHeader(
                parcel,
                7,
                4
        );
        parcel.writeInt(
                requestVerifiedPhoneNumber ? 1 : 0
        );
        // Closes the header opened at the start using the position it returned, so this must run
        // after every field is written.
        ParcelWriter.finishHeader(
                i2,
                parcel
        );
    }
}
