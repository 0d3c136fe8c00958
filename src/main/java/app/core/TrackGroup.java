package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import java.util.Arrays;

/**
 * A group of formats of one track type, the type taken from the first format's MIME type.
 */
public final class TrackGroup {
    public final Format[] formats;
    public final int type;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        int type = MimeTypes.getTrackType(formats[0].sampleMimeType);
        if (type == -1) {
            type = MimeTypes.getTrackType(formats[0].containerMimeType);
        }
        this.type = type;
    }

    /**
     * The index of the format in this group (compared by identity), or -1.
     */
    public final int indexOf(Format format) {
        for (int i = 0; i < this.formats.length; i++) {
            if (format == this.formats[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.type == ((TrackGroup) obj).type && Arrays.equals(this.formats, ((TrackGroup) obj).formats);
    }

    @Override
    public int hashCode() {
        return 31 * this.type + Arrays.hashCode(this.formats);
    }
}
