package app.core;

import java.io.IOException;

/**
 * The fallback object encoder: reached only for a type no encoder was registered for, so it
 * fails.
 */
public final class ObjectAdapter implements MediaListener {
    public final int kind;

    public ObjectAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
