package app.core;

import androidx.media3.extractor.PositionHolder;

/**
 * Where an extractor asks to continue reading after a seek (media3 PositionHolder).
 */
public final class Registry {
    public final PositionHolder holder = new PositionHolder();
}
