/*
 * Holds a named connection profile made of a URL, username, password and token, with value
 * equality over all five fields. Any field may be null: equals compares fields with
 * Objects.equals, and hashCode counts a null field as 0.
 */
package app.core;

import java.util.Objects;

public final class ProfileRecord {
    public final String name;
    public final String password;
    public final String token;
    public final String url;
    public final String username;

    public ProfileRecord(String name, String url, String username, String password, String token) {
        this.name = name;
        this.url = url;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProfileRecord)) {
            return false;
        }
        ProfileRecord other = (ProfileRecord) object;
        return Objects.equals(this.name, other.name) && Objects.equals(this.url, other.url)
                && Objects.equals(this.username, other.username) && Objects.equals(this.password, other.password)
                && Objects.equals(this.token, other.token);
    }

    @Override
    public final int hashCode() {
        String string = this.name;
        // The hash starts at 17 times 31 (527), adds each field's hash and multiplies by 31 after
        // each field except the last. With all fields null the result is 527·31⁴ = 486695567.
        int n = (527 + (string != null ? string.hashCode() : 0)) * 31;
        string = this.url;
        n = (n + (string != null ? string.hashCode() : 0)) * 31;
        string = this.username;
        n = (n + (string != null ? string.hashCode() : 0)) * 31;
        string = this.password;
        n = (n + (string != null ? string.hashCode() : 0)) * 31;
        string = this.token;
        return n + (string != null ? string.hashCode() : 0);
    }
}
