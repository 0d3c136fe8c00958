/*
 * Adapts an Android Bitmap to coil3's Image interface so the loader can measure, draw and compare
 * it. Dimensions come straight from the bitmap, drawing paints it at the canvas origin, and the
 * reported memory size prefers the real allocation and falls back to an estimate. Equality and
 * hashing depend only on the wrapped bitmap.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

public final class BitmapImage implements coil3.Image {
   public final Bitmap bitmap;

   public BitmapImage(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   @Override
   public final boolean getShareable() {
      // Always reports shareable; toString prints the same fixed true.
      return true;
   }

   @Override
   public final int getHeight() {
      return this.bitmap.getHeight();
   }

   @Override
   public final void draw(Canvas canvas) {
      // Drawn unscaled at the top-left corner with no Paint, so any scaling must come from the
      // canvas matrix.
      canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
   }

   @Override
   public final int getWidth() {
      return this.bitmap.getWidth();
   }

   @Override
   public final long getSize() {
      Bitmap bitmap = this.bitmap;
      int size;
      // A recycled bitmap has no usable allocation, so asking its size fails with an
      // IllegalStateException naming the bitmap, its dimensions and its config.
      if (!bitmap.isRecycled()) {
         try {
            size = bitmap.getAllocationByteCount();
         } catch (Exception e) {
            // Estimate from dimensions and bytes per pixel of the config
            int width = bitmap.getWidth();
            int pixels = bitmap.getHeight() * width;
            Bitmap.Config config = bitmap.getConfig();
            // Bytes per pixel are 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on
            // API 26 and later, otherwise 4; e.g. a 100 x 50 RGB_565 bitmap estimates to 2 x 5000
            // = 10000 bytes.
            size = (config == Bitmap.Config.ALPHA_8 ? 1
                    : config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2
                    : Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16 ? 8 : 4) * pixels;
         }
      } else {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         Bitmap.Config config = bitmap.getConfig();
         StringBuilder builder = new StringBuilder("Cannot obtain size for recycled bitmap: ");
         builder.append(bitmap);
         builder.append(" [");
         builder.append(width);
         builder.append(" x ");
         builder.append(height);
         builder.append("] + ");
         builder.append(config);
         String message = builder.toString();
         throw new IllegalStateException(message.toString());
      }

      return (long) size;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof BitmapImage) {
         Bitmap otherBitmap = ((BitmapImage) other).bitmap;
         if (Checks.areEqual(this.bitmap, otherBitmap)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Uses only the bitmap's hash, matching equals, which compares only the bitmap.
      return this.bitmap.hashCode() * 31 + 1231;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("BitmapImage(bitmap=");
      builder.append(this.bitmap);
      builder.append(", shareable=");
      builder.append(true);
      builder.append(')');
      return builder.toString();
   }
}
