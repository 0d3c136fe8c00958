package app.core;

import androidx.media3.common.util.Clock;

/**
 * Time source for the standalone media clock.
 */
public interface cn0 extends Clock {
}
