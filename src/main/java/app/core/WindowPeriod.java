package app.core;

import androidx.media3.common.Timeline;

/**
 * The window and period objects a session manager fills while it looks up timelines.
 */
public class WindowPeriod {
    public final Timeline.Window window = new Timeline.Window();
    public final Timeline.Period period = new Timeline.Period();
}
