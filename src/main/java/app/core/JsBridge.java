/*
 * Exposes two JavaScript-callable methods to a trailer WebView; each posts a TrailerEventTask to
 * the activity's handler instead of acting on the calling thread.
 */
package app.core;

import android.webkit.JavascriptInterface;

import tv.dorrorio.app.ui.player.TrailerActivity;

public final class JsBridge {
  public final TrailerActivity activity;

  public JsBridge(TrailerActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public final void onState(int state) {
    activity.handler.post(new TrailerEventTask(state, activity));
  }

  @JavascriptInterface
  public final void onError(final int code) {
    activity.handler.post(new TrailerEventTask(activity, code));
  }
}
