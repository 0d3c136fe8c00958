package app.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The poster box of a VOD card: the image, the title over its lower edge, and the progress bars.
 */
public final class PosterFrame extends FrameLayout {

    public PosterFrame(Context context) {
        super(context);
    }

    /** Adds the title line (two lines at most, over a dark shade) at the bottom of the poster. */
    public final TextView createTitleView(float textSizeSp) {
        float density = getResources().getDisplayMetrics().density;
        TextView title = new TextView(getContext());
        title.setTextSize(textSizeSp);
        title.setTextColor(Color.WHITE);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setShadowLayer(3f, 0f, 1f, Color.BLACK);
        title.setBackgroundColor(0x99000000);
        int pad = (int) (4 * density);
        title.setPadding(pad, pad, pad, (int) (5 * density));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        title.setLayoutParams(params);
        addView(title);
        return title;
    }
}
