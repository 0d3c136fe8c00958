/*
 * Value object that describes an operating system by platform code, version, build version and a
 * jailbroken flag, with equality, hashing and a readable string over all four fields.
 */
package app.core;

public final class OperatingSystemInfo extends OperatingSystemBase {
    public final int platform;
    public final String version;
    public final String buildVersion;
    public final boolean jailbroken;

    public OperatingSystemInfo(int i, String str, String str2, boolean z) {
        this.platform = i;
        this.version = str;
        this.buildVersion = str2;
        this.jailbroken = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OperatingSystemBase)) {
            return false;
        }
        OperatingSystemBase operatingSystemBase = (OperatingSystemBase) obj;
        // version and buildVersion are compared with equals, and hashCode calls their hashCode, so
        // both must be non-null.
        return this.platform == ((OperatingSystemInfo) operatingSystemBase).platform && this.version.equals(((OperatingSystemInfo) operatingSystemBase).version) && this.buildVersion.equals(((OperatingSystemInfo) operatingSystemBase).buildVersion) && this.jailbroken == ((OperatingSystemInfo) operatingSystemBase).jailbroken;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in a field's hash and multiplies by 1000003; the flag adds 1231 for true
        // and 1237 for false, the values Boolean.hashCode uses.
        return ((((((this.platform ^ 1000003) * 1000003) ^ this.version.hashCode()) * 1000003) ^ this.buildVersion.hashCode()) * 1000003) ^ (this.jailbroken ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "OperatingSystem{platform=" + this.platform + ", version=" + this.version + ", buildVersion=" + this.buildVersion + ", jailbroken=" + this.jailbroken + "}";
    }
}
