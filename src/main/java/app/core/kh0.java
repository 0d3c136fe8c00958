package app.core;

import android.util.Property;
import android.view.View;

/**
 * Which translation of a view an animation moves: m reads it, p is the property that writes it.
 */
public interface kh0 {
    float m(View view);

    Property<View, Float> p();
}
