/*
 * Plays a list of trailer video ids inside a web view that embeds the YouTube IFrame player, and
 * maps remote-control keys to play/pause and ten-second seeks. onCreate reads the ids from the
 * intent, builds a full-screen web view with a spinner and a hint overlay, then calls
 * loadCurrentKey for index 0. onKeyFailed moves on to the next id and reloads it. When no id is
 * left, or no web view could be built, fallbackToExternalApp hands the first id to another app and
 * closes. The page calls into the activity through the bridge registered as "Android", and tasks
 * posted on the handler time each load and hide the hint.
 */
package tv.dorrorio.app.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.core.CollectionUtils;
import app.core.HostActivity;
import app.core.IntRanges;
import app.core.JsBridge;
import app.core.TrailerLauncher;
import app.core.RawText;
import app.core.SetUtils;
import app.core.TrailerTimeoutTask;
import app.core.TrailerWebClient;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TrailerActivity extends HostActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Main-thread handler that posts and cancels both timeout tasks. onDestroy clears everything
     * still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ids to try in order, indexed by currentIndex. loadCurrentKey requires this list to be
     * non-empty and currentIndex to be in range.
     */
    public List keys = CollectionsKt.emptyList();
    public int currentIndex = DEFAULT_INDEX;
    /**
     * Set once by fallbackToExternalApp. After that, onKeyFailed and any further fallback call do
     * nothing, so another app is opened at most once.
     */
    public boolean fallbackStarted;
    public boolean ready;
    public WebView webView;
    public ProgressBar spinner;
    public TextView hint;
    /**
     * Posted 15 s after each load starts. It is cancelled before the next load and when fallback
     * begins.
     */
    public final TrailerTimeoutTask loadTimeout = new TrailerTimeoutTask(this, 0);
    /**
     * Posted 4 s after the hint is shown. Each handled key press restarts that delay.
     */
    public final TrailerTimeoutTask hideHint = new TrailerTimeoutTask(this, 1);

    @Override
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        super.attachBaseContext(IntRanges.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "keys" extra gives an empty list, which sends onCreate straight to the
        // fallback.
        String[] extra = getIntent().getStringArrayExtra("keys");
        List keyList;
        if (extra != null) {
            keyList = SetUtils.toList(extra);
        } else {
            keyList = null;
        }
        keys = keyList != null ? keyList : CollectionsKt.emptyList();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(-16777216);
        WebView wv = null;
        // Any Throwable while constructing the web view counts as the web view being unavailable
        // and leaves wv null.
        try {
            wv = new WebView(this);
        } catch (Throwable unused) {
        }
        // With no ids, or with no web view, a web view that was created is destroyed and the
        // activity falls back without setting any content. With no ids the fallback has nothing to
        // open, so it only shows the toast and finishes.
        if (keys.isEmpty() || wv == null) {
            if (wv != null) {
                wv.destroy();
            }
            fallbackToExternalApp("no web view");
            return;
        }
        webView = wv;
        wv.setBackgroundColor(-16777216);
        wv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // JavaScript runs the player script, and dropping the user-gesture requirement lets
        // autoplay start without a tap.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.getSettings().setCacheMode(-1);
        // The page never holds focus, so remote keys are handled in dispatchKeyEvent rather than
        // by the page.
        wv.setFocusable(false);
        wv.setFocusableInTouchMode(false);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new TrailerWebClient());
        // The player's onStateChange and onError events call Android.onState and Android.onError
        // on this bridge.
        wv.addJavascriptInterface(new JsBridge(this), "Android");
        float density = getResources().getDisplayMetrics().density;
        ProgressBar bar = new ProgressBar(this);
        // The spinner is a 64 dp square. At density 2.0 that is 128 px.
        int size = (int) (density * 64);
        FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(size, size);
        barLp.gravity = 17;
        bar.setLayoutParams(barLp);
        spinner = bar;
        TextView hintText = new TextView(this);
        hintText.setText("OK  pause / play      \u25c0 \u25b6  \u00b110 s      Back  close");
        hintText.setTextColor(-855638017);
        hintText.setTextSize(14.0f);
        hintText.setPadding(32, 12, 32, 12);
        hintText.setBackgroundColor(-2013265920);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 81 is bottom plus centre-horizontal. The hint starts hidden (visibility 8) until
        // showHint makes it visible.
        lp.gravity = 81;
        lp.bottomMargin = 36;
        hintText.setLayoutParams(lp);
        hintText.setVisibility(8);
        hint = hintText;
        // The web view is added first so the spinner and hint draw above it.
        root.addView(wv);
        ProgressBar progressBar = spinner;
        if (progressBar != null) {
            root.addView(progressBar);
            TextView textView = hint;
            if (textView != null) {
                root.addView(textView);
                setContentView(root);
                // The first load uses currentIndex 0, and keys is known to be non-empty at this
                // point.
                loadCurrentKey();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("hint");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        throw null;
    }

    /**
     * Loads keys[currentIndex] into the web view as an inline page and arms the load timeout.
     * keys.get throws when the index is out of range. Callers therefore keep the index valid:
     * onCreate calls this only with a non-empty list, and onKeyFailed calls it only after checking
     * that the next index exists.
     */
    public final void loadCurrentKey() {
        ready = false;
        ProgressBar progressBar = spinner;
        if (progressBar != null) {
            progressBar.setVisibility(0);
            // Cancels any earlier timeout so only one is pending, for the key now loading.
            handler.removeCallbacks(loadTimeout);
            WebView wv = webView;
            if (wv != null) {
                String id = (String) keys.get(currentIndex);
                // Only video-id characters may reach the inline script
                if (id != null) {
                    // For example, "a'b c-1" becomes "abc-1". The cleaned id is spliced into the
                    // page twice: as videoId and in loadVideoById.
                    id = id.replaceAll("[^A-Za-z0-9_-]", "");
                }
                // The base URL matches the origin given in playerVars. trimIndent strips the
                // shared indentation of the template. dispatchKeyEvent and onPause call toggle,
                // seek and stopIt by name, so renaming those functions here breaks the key and
                // pause handling.
                wv.loadDataWithBaseURL("https://trailers.example", RawText.trimIndent("\n        <html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n        <style>html,body{margin:0;height:100%;background:#000;overflow:hidden}#p{width:100%;height:100%}</style></head>\n        <body><div id=\"p\"></div>\n        <script src=\"https://www.youtube.com/iframe_api\"></script>\n        <script>\n          var player;\n          function onYouTubeIframeAPIReady(){\n            player = new YT.Player('p', {width:'100%', height:'100%', videoId:'" + id + "',\n              playerVars:{autoplay:1, controls:0, rel:0, modestbranding:1, playsinline:1, fs:0, iv_load_policy:3, disablekb:1, origin:'https://trailers.example'},\n              events:{\n                // Ask for 720p: a TV's web view decodes it smoothly, while 1080p/4K stutters at the start.\n                onReady:function(e){ e.target.loadVideoById({videoId:'" + id + "', suggestedQuality:'hd720'}); },\n                onStateChange:function(e){ Android.onState(e.data); },\n                onError:function(e){ Android.onError(e.data); }\n              }});\n          }\n          function toggle(){ if(!player) return; if(player.getPlayerState()==1) player.pauseVideo(); else player.playVideo(); }\n          function seek(s){ if(!player) return; player.seekTo(player.getCurrentTime()+s, true); }\n          function stopIt(){ if(player) player.pauseVideo(); }\n        </script></body></html>\n    "), "text/html", "utf-8", null);
            }
            // The timeout is armed even when webView is null.
            handler.postDelayed(loadTimeout, 15000L);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        throw null;
    }

    /**
     * Shows the hint and restarts its 4 s hide delay. Removing the old task first leaves one
     * pending hide, so the hint stays up until 4 s after the latest key press.
     */
    public final void showHint() {
        TextView textView = hint;
        if (textView == null) {
            return;
        }
        textView.setVisibility(0);
        handler.removeCallbacks(hideHint);
        handler.postDelayed(hideHint, 4000L);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only key-down events are handled here. Key-ups and other actions go to the default
        // dispatch.
        if (event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Back and Escape close the player.
            case 4:
            case 111:
                finish();
                return true;
            // D-pad centre, Enter and media play/pause toggle playback through the page's
            // toggle().
            case 23:
            case 66:
            case 85: {
                WebView wv = webView;
                if (wv != null) {
                    wv.evaluateJavascript("toggle()", null);
                }
                showHint();
                return true;
            }
            // D-pad left and media rewind seek back 10 s, and D-pad right and fast-forward seek
            // ahead 10 s. Each handled key returns true, so the default dispatch never receives
            // it.
            case 21:
            case 89: {
                WebView wv3 = webView;
                if (wv3 != null) {
                    wv3.evaluateJavascript("seek(-10)", null);
                }
                showHint();
                return true;
            }
            case 22:
            case 90: {
                WebView wv2 = webView;
                if (wv2 != null) {
                    wv2.evaluateJavascript("seek(10)", null);
                }
                showHint();
                return true;
            }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView wv = webView;
        if (wv != null) {
            wv.onResume();
        }
    }

    @Override
    public final void onPause() {
        // Pauses the player through the page script, then pauses the web view. webView is null
        // after onDestroy or when onCreate fell back.
        WebView wv = webView;
        if (wv != null) {
            wv.evaluateJavascript("stopIt()", null);
        }
        WebView wv2 = webView;
        if (wv2 != null) {
            wv2.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Removes every pending callback, including both timeout tasks, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        WebView wv = webView;
        if (wv != null) {
            wv.stopLoading();
            // Loading a blank page before destroy replaces the player page and stops its playback.
            wv.loadUrl("about:blank");
            wv.removeAllViews();
            wv.destroy();
        }
        // With the field null, later key events and lifecycle calls skip the web view.
        webView = null;
        super.onDestroy();
    }

    /**
     * After a failure, moves to the next id or, once the last id has failed, falls back. Example
     * with 3 ids: at index 0 the check 1 < 3 advances to index 1 and reloads; at index 2 the check
     * 3 < 3 fails, so fallbackToExternalApp runs.
     */
    public final void onKeyFailed(String reason) {
        if (fallbackStarted) {
            return;
        }
        List list = keys;
        // getOrNull keeps the log line from throwing if the index is out of range.
        Object id = CollectionUtils.getOrNull(currentIndex, list);
        Log.i("DorroRioPerf", "trailer: " + id + " failed in-app (" + reason + ")");
        if (currentIndex + 1 < keys.size()) {
            currentIndex++;
            loadCurrentKey();
        } else {
            fallbackToExternalApp(reason);
        }
    }

    /**
     * Opens the first id in another app, not the id that failed, then finishes. The flag makes
     * repeat calls do nothing.
     */
    public final void fallbackToExternalApp(String reason) {
        if (fallbackStarted) {
            return;
        }
        fallbackStarted = true;
        Log.i("DorroRioPerf", "trailer: in-app player unavailable (" + reason + ") \u2014 opening another app");
        // Cancelling the load timeout keeps it from firing after fallback has begun.
        handler.removeCallbacks(loadTimeout);
        Toast.makeText(this, "Opening the trailer in another app\u2026", 0).show();
        String str = (String) CollectionUtils.firstOrNull(keys);
        if (str != null) {
            TrailerLauncher.openExternally(this, str);
        }
        finish();
    }
}
