/*
 * Computes the horizontal position a view slides to, relative to its current translationX. The
 * mode fixed at construction picks the direction.
 */
package app.core;

import android.view.View;

public final class SlideOffsetCalculator extends SlideEdgeCalculator {

    public final int mode;

    public SlideOffsetCalculator(int i) {
        super();
        this.mode = i;
    }

    @Override
    public final float slideOffset(View view) {
        int i;
        float translationX;
        switch (this.mode) {
            // Mode 0 moves one width left and mode 1 one width right. For example, width 300 and
            // translation 20 give -280 and 320.
            case 0:
                return view.getTranslationX() - view.getWidth();
            case 1:
                return view.getTranslationX() + view.getWidth();
            case 2:
                // Modes 2 and 3 depend on layout direction, where 1 means RTL. Mode 2 slides
                // toward the start edge and any other mode slides toward the end edge.
                if (view.getLayoutDirection() == 1) {
                    i = view.getWidth();
                } else {
                    i = -view.getWidth();
                }
                return i + view.getTranslationX();
            default:
                if (view.getLayoutDirection() == 1) {
                    translationX = view.getTranslationX() - view.getWidth();
                } else {
                    translationX = view.getTranslationX() + view.getWidth();
                }
                return translationX;
        }
    }
}
