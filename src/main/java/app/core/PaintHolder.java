package app.core;

import android.graphics.Paint;

/** Shared Paint with anti-aliasing and bitmap filtering enabled. */
public abstract class PaintHolder {
  /**
   * One Paint for every user, so changing it affects all drawing that uses it.
   */
  public static final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
