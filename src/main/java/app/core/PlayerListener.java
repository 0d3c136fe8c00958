/*
 * Listens to an ExoPlayer for a PlayerActivity and drives its UI and recovery. State changes
 * toggle the buffering spinner and reset the reconnect counter when ready. When a non-live item
 * ends, they either show the up-next panel or finish the activity. Errors pass through a fixed
 * ladder: live re-prepare, live reconnect with a growing delay, one switch to compatibility mode,
 * one cookie retry, strategy flips while spareRetries lasts, and finally an on-screen message.
 * Counters and flags such as fallbackCount, autoRetry, compatMode and spareRetries live on the
 * activity and carry over between calls.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import java.net.URI;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import tv.dorrorio.app.ui.player.PlayerActivity;

/** Human-facing diagnostics + error fallback for the IPTV player. */
public final class PlayerListener implements Player.Listener {

  public final PlayerActivity activity;
  public final ExoPlayer player;
  /**
   * May be null; only a null url allows the cookie retry, and it is passed unchanged to initPlayer
   * on a strategy flip.
   */
  public final String url;

  public PlayerListener(PlayerActivity activity, ExoPlayer player, String url) {
    this.activity = activity;
    this.player = player;
    this.url = url;
  }

  @Override
  public void onPlaybackStateChanged(int state) {
    switch (state) {
      case 3: // ready
        activity.bufferingSpinner.setVisibility(View.GONE);
        // Resetting here gives each new connection drop the full four reconnects, starting again
        // at 1500 ms.
        activity.fallbackCount = 0;
        if (activity.isLive) {
          // Live streams show the overlay right away
          activity.showOverlay();
        } else {
          // Otherwise refresh the title bar and run spareTask five seconds later
          if (!activity.spareFlag && !activity.isLive) {
            activity.updateTitleBar();
            activity.mainHandler.removeCallbacks(activity.spareTask);
            // Removing first keeps at most one pending spareTask, timed from the latest ready
            // event.
            activity.mainHandler.postDelayed(activity.spareTask, 5000);
          }
        }
        break;
      case 2: // buffering
        activity.bufferingSpinner.setVisibility(View.VISIBLE);
        break;
      case 4: // ended
        if (!activity.isLive) {
          // A finished movie or episode goes to the watch trackers, once per item.
          if (!activity.upNextShowing) activity.queueForTrackers();
          // For example, with three queued ids and queueIndex 3, nothing remains, so the activity
          // closes.
          if (activity.queueIndex >= activity.queueIds.size()) {
            activity.finish(); // no more queued episodes
          } else if (!activity.upNextShowing) {
            // Set before the panel is shown, so later ended events skip both the tracker queue and
            // this block.
            activity.upNextShowing = true;
            activity.retryAttempts = 8;
            // getOrNull yields null when queueNames is shorter than queueIds, and the title then
            // falls back to empty.
            String title = (String) CollectionsKt.getOrNull(activity.queueNames, activity.queueIndex);
            if (title == null) {
              title = "";
            }
            activity.upNextTitle.setText(StringOps.isBlank(title) ? "Next episode" : title);
            activity.upNextPanel.setVisibility(View.VISIBLE);
            activity.hideController();
            activity.mainHandler.removeCallbacks(activity.upNextHideTask);
            // Posted with no delay; any earlier pending copy is removed first, so it runs once.
            activity.mainHandler.post(activity.upNextHideTask);
          }
        }
        break;
      case 1: // idle
        activity.bufferingSpinner.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPlayerError(PlaybackException error) {
    activity.bufferingSpinner.setVisibility(View.GONE);

    // Error 1002 on a live stream: seek to the default position and prepare again
    if (activity.isLive && error.errorCode == 1002) {
      // This path returns without touching fallbackCount, so it can repeat on every such error.
      player.seekToDefaultPosition();
      player.prepare();
      return;
    }

    // Network drop or timeout on a live stream: reconnect with a growing delay, up to four times
    if (activity.isLive && (
        error.errorCode == 2002
        || error.errorCode == 2001
        || error.errorCode == 1003
      )) {
      // On the fifth consecutive failure the count is already 4, so handling falls through to the
      // general ladder below.
      if (activity.fallbackCount < 4) {
        activity.fallbackCount++;
        activity.bufferingSpinner.setVisibility(View.VISIBLE);
        activity.mainHandler.removeCallbacks(activity.spareTask2);
        // The delay grows linearly: 1500, 3000, 4500 and 6000 ms for counts 1 to 4.
        activity.mainHandler.postDelayed(activity.spareTask2, activity.fallbackCount * 1500L);
        return;
      }
    }

    String cause = error.getCause() != null ? error.getCause().getClass().getSimpleName()
        : "PlaybackException";
    AppLog.logger.warn(error, "IptvPlayer: error code=" + error.errorCode + " cause=" + cause
      + " strategy=" + activity.playbackStrategy);
    // Only the first 80 characters of the stream URL go into the breadcrumb.
    Breadcrumbs.logBreadcrumb("player error code=" + error.errorCode + " cause=" + cause
      + " strategy=" + activity.playbackStrategy + " url=" + StringOps.take(80, activity.streamUrl));

    // Decoder failures → switch to compatibility mode once and retry.
    if (!activity.compatMode
        && (error.errorCode == 4001 || error.errorCode == 4003 || error.errorCode == 4004)) {
      Toast.makeText(activity, "Switching to compatibility mode…", Toast.LENGTH_SHORT).show();
      activity.compatMode = true;
      // Persisted under the compat preference key; with compatMode now true, a later decoder error
      // skips this branch and reaches the message.
      activity.getSharedPrefs().edit().putBoolean("compat", true).apply();
      activity.restartPlayback();
      return;
    }

    // Source failure → retry once with the session cookie.
    // Check BEFORE the flip — if we have cookies, try the cookie path first.
    boolean sourceError = error.errorCode == 2004
        || error.errorCode == 2001
        || error.errorCode == 2003
        || error.errorCode == 3002
        || error.errorCode == 3004;
    // Codes 3002 and 3004 also count as parse errors, so when these conditions hold, the cookie
    // retry is tried before any strategy flip. autoRetry is set first, so a second source error
    // skips this branch while it stays true.
    if (url == null && !activity.autoRetry && sourceError
        && activity.magPortalUrl.length() > 0 && activity.magMac.length() > 0) {
      activity.autoRetry = true;
      AppLog.logger.debug("IptvPlayer: auto-retry WITH session cookie");
      Breadcrumbs.logBreadcrumb("retry: cookie injection");
      // The retry runs as a coroutine in the activity's lifecycle scope and receives the error and
      // the cause name.
      Builders.launch(LifecycleScopes.scopeOf(activity), null, new PlaybackStartTask(activity, error, cause, null), 3);
      return;
    }

    // Parse failure → flip the playback strategy and retry while retries remain.
    boolean parseError = error.errorCode == 3001
        || error.errorCode == 3003
        || error.errorCode == 3002
        || error.errorCode == 3004;
    // Each flip spends one retry, so spareRetries bounds how many strategy changes are tried for
    // parse errors.
    if (activity.spareRetries > 0 && parseError) {
      PlaybackMode nextStrategy;
      switch (activity.playbackStrategy.ordinal()) {
        // From ordinal 0, the choice depends on the URL: an HLS URL moves to PROGRESSIVE and
        // anything else moves to HLS. Ordinal 1 moves to PROGRESSIVE and ordinal 2 moves to HLS.
        case 0: nextStrategy = PlayerActivity.isHlsUrl(activity.streamUrl) ? PlaybackMode.PROGRESSIVE : PlaybackMode.HLS; break;
        case 1: nextStrategy = PlaybackMode.PROGRESSIVE; break;
        case 2: nextStrategy = PlaybackMode.HLS; break;
        default: throw new NoWhenBranchMatchedException();
      }
      activity.spareRetries--;
      AppLog.logger.debug("IptvPlayer: auto-flipping strategy → " + nextStrategy);
      Breadcrumbs.logBreadcrumb("retry: flip " + nextStrategy);
      if (activity.player != null) {
        // The old player is released and cleared before initPlayer creates the next one.
        activity.player.release();
        activity.player = null;
      }
      activity.initPlayer(url, nextStrategy);
      return;
    }

    Throwable cause2 = error.getCause();
    // Non-null only when the cause carries an HTTP response code, which is then shown in the
    // message.
    HttpDataSource.InvalidResponseCodeException he = cause2 instanceof HttpDataSource.InvalidResponseCodeException ? (HttpDataSource.InvalidResponseCodeException) cause2 : null;
    int code = error.errorCode;
    String friendly;
    switch (code) {
      // Codes without a label, including 4004, show as Code followed by the number.
      case 2005: friendly = "Not found (404)"; break;
      case 2004: friendly = "HTTP error"; break;
      case 2001: friendly = "Network failed"; break;
      case 2002: friendly = "Network timeout"; break;
      case 2003: friendly = "Bad content-type"; break;
      case 3002: friendly = "Bad playlist"; break;
      case 3004: friendly = "Unsupported playlist"; break;
      case 3001: friendly = "Bad container"; break;
      case 3003: friendly = "Unsupported format"; break;
      case 4001: friendly = "Decoder init failed"; break;
      case 4003: friendly = "Decode failed"; break;
      case 1003: friendly = "Timed out"; break;
      default: friendly = "Code " + error.errorCode;
    }
    String host = "?";
    try {
      host = new URI(activity.streamUrl).getHost();
    } catch (Throwable e) { CoroutineUtils.failureOf(e); }
    // The host stays ? when the URL fails to parse or has no host part.
    host = host != null ? host : "?";
    // Cuts the stream URL before its query, keeps the text after the last dot, and shortens that
    // to five characters for display.
    String shortUrl = StringOps.take(5, StringOps.substringAfterLast('.', StringOps.substringBefore('?', activity.streamUrl, activity.streamUrl), "?"));
    StringBuilder msg = new StringBuilder("Couldn't play this stream.\n");
    // The HTTP status is appended only when the cause is an InvalidResponseCodeException.
    msg.append("[" + friendly + (he != null ? " · HTTP " + he.responseCode : "") + "]\n");
    String strategy = activity.playbackStrategy.name();
    // The message reads Couldn't play this stream, then the bracketed label with any HTTP code,
    // then the URL tail, host and strategy name, for example [HTTP error · HTTP 403].
    activity.showError(msg.append(Concat.join(".", shortUrl, " · ", host, " · ").append(strategy).toString()).toString());
  }

  /**
   * The remaining Player.Listener callbacks do nothing here.
   */
  @Override
  public void onMediaItemTransition(MediaItem item, int reason) {}

  @Override
  public void onMediaMetadataChanged(MediaMetadata details) {}

  @Override
  public void onAvailableCommandsChanged(Player.Commands commands) {}

  @Override
  public void onIsLoadingChanged(boolean loading) {}

  @Override
  public void onSurfaceSizeChanged(int width, int height) {}

  @Override
  public void onDeviceInfoChanged(DeviceInfo details) {}

  @Override
  public void onIsPlayingChanged(boolean playing) {}

  @Override
  public void onVideoSizeChanged(VideoSize size) {}

  @Override
  public void onRepeatModeChanged(int mode) {}

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters params) {}

  @Override
  public void onPlaybackSuppressionReasonChanged(int reason) {}

  @Override
  public void onPlayerErrorChanged(PlaybackException error) {}

  @Override
  public void onAudioSessionIdChanged(int sessionId) {}

  @Override
  public void onMetadata(Metadata metadata) {}

  @Override
  public void onTrackSelectionParametersChanged(TrackSelectionParameters params) {}

  @Override
  public void onEvents(Player player, Player.Events events) {}

  @Override
  public void onTracksChanged(Tracks tracks) {}

  @Override
  public void onShuffleModeEnabledChanged(boolean enabled) {}

  @Override
  public void onRenderedFirstFrame() {}

  @Override
  public void onSkipSilenceEnabledChanged(boolean enabled) {}

  @Override
  public void onCues(CueGroup cues) {}

  @Override
  public void onDeviceVolumeChanged(int volume, boolean muted) {}

  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

  @Override
  public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

  @Override
  public void onPositionDiscontinuity(int reason) {}
}
