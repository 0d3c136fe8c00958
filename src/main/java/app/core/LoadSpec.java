package app.core;

import androidx.media3.datasource.DataSpec;

/**
 * What to load (a media3 DataSpec); position is where it starts.
 */
public final class LoadSpec {
    public final DataSpec spec;
    public final long position;

    public LoadSpec(DataSpec spec) {
        this.spec = spec;
        this.position = spec.position;
    }

    /**
     * The part of this spec from offset on.
     */
    public final LoadSpec subrange(long offset) {
        return new LoadSpec(this.spec.subrange(offset));
    }
}
