package app.core;

import androidx.media3.container.Mp4Box;

/**
 * An MP4 box: its four-character type id and its kind (1 leaf, 2 container).
 */
public abstract class TreeElement {
    public final int id;
    public final int kind;

    public TreeElement(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    public static String typeName(int id) {
        return Mp4Box.getBoxTypeString(id);
    }
}
