/*
 * Wraps a group number as a payload source that has no content type and no bytes and writes
 * nothing to a MetadataBuilder. Two instances are equal exactly when their group numbers match,
 * and the hash is the number itself.
 */
package app.core;

public final class Mp4AlternateGroup implements PayloadSource {
    public final int group;

    public Mp4AlternateGroup(int group) {
        this.group = group;
    }

    @Override
    public StreamFormat getContentType() {
        return null;
    }

    @Override
    public byte[] toByteArray() {
        return null;
    }

    @Override
    public void writeTo(MetadataBuilder builder) {
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mp4AlternateGroup)) {
            return false;
        }
        return this.group == ((Mp4AlternateGroup) obj).group;
    }

    public int hashCode() {
        return this.group;
    }

    public String toString() {
        return "Mp4AlternateGroup: " + this.group;
    }
}
