package app.core;

import androidx.media3.common.PlaybackParameters;

/**
 * A media clock: a() tells whether silence was skipped since the last call, b()/d() get and set
 * the playback parameters and e() gives the position in microseconds.
 */
public interface GT {
    boolean a();

    PlaybackParameters b();

    void d(PlaybackParameters playbackParameters);

    long e();
}
