package app.core;

import kotlinx.serialization.json.internal.WriteMode;

/**
 * The kind of JSON structure a StreamDecoder reads (kotlinx.serialization's WriteMode); mode is
 * the library's own value.
 */
public enum DecodeMode {
    OBJ(WriteMode.OBJ);

    public final WriteMode mode;

    DecodeMode(WriteMode mode) {
        this.mode = mode;
    }
}
