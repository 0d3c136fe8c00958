/*
 * Restyles a view when its focus changes, picking one look by styleType. Most styles swap in a
 * focus background built from scale, some also animate a small zoom, and style 5 zooms by scale
 * itself, raises elevation and uses a density-based background.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FocusChangeListener implements View.OnFocusChangeListener {
   public final int styleType;
   public final float scale;

   public FocusChangeListener(int styleType, float scale) {
      this.styleType = styleType;
      this.scale = scale;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.styleType) {
         // Style 0 and any unknown style only change the background.
         case 0:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
            return;
         case 1:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
            // Styles 1 to 3 behave the same, zooming X and Y to 1.05 over 120 ms on focus and back
            // to 1.0 on loss; style 4 uses 1.06 over 160 ms.
            AnimatorHelper.scaleYWithDuration(view.animate().scaleX(hasFocus ? 1.05F : 1.0F), hasFocus ? 1.05F : 1.0F, 120L);
            return;
         case 2:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
            AnimatorHelper.scaleYWithDuration(view.animate().scaleX(hasFocus ? 1.05F : 1.0F), hasFocus ? 1.05F : 1.0F, 120L);
            return;
         case 3:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
            AnimatorHelper.scaleYWithDuration(view.animate().scaleX(hasFocus ? 1.05F : 1.0F), hasFocus ? 1.05F : 1.0F, 120L);
            return;
         case 4:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
            AnimatorHelper.scaleYWithDuration(view.animate().scaleX(hasFocus ? 1.06F : 1.0F), hasFocus ? 1.06F : 1.0F, 160L);
            return;
         case 5:
            ViewPropertyAnimator animator = view.animate();
            float scale = this.scale;
            // Here scale is the zoom factor, e.g. 1.1 grows the view by 10% over 150 ms, and
            // elevation 16 applies only while focused, dropping back to 0 on loss.
            AnimatorHelper.scaleYWithDuration(animator.scaleX(hasFocus ? scale : 1.0F), hasFocus ? scale : 1.0F, 150L);
            float elevation = 0.0F;
            if (hasFocus) {
               elevation = 16.0F;
            }

            view.setElevation(elevation);
            view.setBackground(FocusDrawables.densityBackground(view.getResources().getDisplayMetrics().density, hasFocus));
            return;
         default:
            view.setBackground(FocusDrawables.focusBackground(this.scale, hasFocus));
      }
   }
}
