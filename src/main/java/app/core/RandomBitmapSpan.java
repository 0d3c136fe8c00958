/*
 * Replaces a run of text with a row of bitmap tiles from a TiledTextView. getSize reports the
 * text's measured width, so line layout stays the same. Each draw reseeds the view's shared Random
 * with this span's seed, so a redraw at the same width picks the same tiles and alphas. count
 * offsets this span against the view's maxTiles cap.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class RandomBitmapSpan extends ReplacementSpan {
    public final TiledTextView tiles;
    public final int seed;
    public final int count;

    public RandomBitmapSpan(TiledTextView tiles, int i, int i2) {
        this.tiles = tiles;
        this.seed = i;
        this.count = i2;
    }

    // Draws randomly chosen, randomly faded tiles across the text width, mirrored for RTL layouts.
    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        boolean z;
        int textWidth = (int) paint.measureText(charSequence, start, end);
        int width = this.tiles.tile.getWidth();
        // Tiles are spaced at twice their width, and the leftover width is split in half as
        // padding. Example: text 230 px and tile 20 px give step 40, 5 tiles and padding 230 % 40
        // / 2 = 15.
        int step = width * 2;
        int tileCount = textWidth / step;
        int padding = textWidth % step / 2;
        int layoutDirection = this.tiles.getLayoutDirection();
        if (1 == layoutDirection) {
            z = true;
        } else {
            z = false;
        }
        this.tiles.random.setSeed(this.seed);
        int alpha = paint.getAlpha();
        // Drawing stops once count + i reaches maxTiles, even when the text has room for more
        // tiles.
        for (int i = 0; i < tileCount && this.count + i < this.tiles.maxTiles; i++) {
            // Each tile sits half a tile width into its slot. With width 20, step 40 and padding
            // 15, tile 1 starts at 10 + 40 + 15 = 65 from the start edge.
            float offset = width / 2 + (i * step + padding);
            float left;
            if (z) {
                // In RTL the same offset is measured from the right edge, and the tile width is
                // subtracted so the tile ends at that point.
                left = x + textWidth - offset - width;
            } else {
                left = x + offset;
            }
            // Alpha is 63, 126, 189 or 252, each about equally likely.
            paint.setAlpha((this.tiles.random.nextInt(4) + 1) * 63);
            if (this.tiles.random.nextBoolean()) {
                Bitmap altTile = this.tiles.altTile;
                // Both bitmaps are bottom-aligned on the baseline y.
                canvas.drawBitmap(altTile, left, y - altTile.getHeight(), paint);
            } else {
                Bitmap tile = this.tiles.tile;
                canvas.drawBitmap(tile, left, y - tile.getHeight(), paint);
            }
        }
        // Restores the alpha the caller passed in, because the Paint is used again after this
        // span.
        paint.setAlpha(alpha);
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        return (int) paint.measureText(charSequence, i, i2);
    }
}
