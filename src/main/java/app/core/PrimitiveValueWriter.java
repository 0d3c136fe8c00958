/*
 * Writes a value to the JsonWriter passed as the second argument: type 0 writes it as a String and
 * any other type as a Boolean; a value of another class throws ClassCastException.
 */
package app.core;

import java.io.IOException;

public final class PrimitiveValueWriter implements ValueAdapter {
    public final int type;

    public PrimitiveValueWriter(int i) {
        this.type = i;
    }

    @Override
    public final void write(Object obj, Object obj2) throws IOException {
        switch (this.type) {
            case 0:
                ((JsonWriter) obj2).writeString((String) obj);
                break;
            default:
                ((JsonWriter) obj2).writeBoolean((Boolean) obj);
                break;
        }
    }
}
