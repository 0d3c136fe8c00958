package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a YouTube video in another app: the YouTube app when installed, otherwise whatever
 * handles the watch URL (a browser).
 */
public final class TrailerLauncher {
    private TrailerLauncher() {
    }

    public static void openExternally(Context context, String key) {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + key));
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(app);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + key));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // Nothing on the device can open it; the trailer screen closes anyway.
            }
        }
    }
}
