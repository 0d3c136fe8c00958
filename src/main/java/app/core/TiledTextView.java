package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.util.Random;

/**
 * A TextView whose text can be replaced by tiles drawn from two bitmaps.
 */
public class TiledTextView extends TextView {
    public Bitmap tile;
    public Bitmap altTile;
    public final Random random = new Random();
    public int maxTiles;

    public TiledTextView(Context context) {
        super(context);
    }
}
