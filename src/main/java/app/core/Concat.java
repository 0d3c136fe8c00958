package app.core;

import android.view.View;
import android.view.ViewGroup;
import java.io.Closeable;
import java.io.IOException;

/**
 * Applies a fragment operation's final state to its view: 0 removes it from its parent, 1 makes
 * it visible (adding it to the container if it has no parent), 2 hides it as GONE, 3 as
 * INVISIBLE. b writes sample bytes to a track output.
 * Also string building and closing helpers under the names the code calls.
 */
public final class Concat {
    private Concat() {
    }

    public static void apply(int state, View view, ViewGroup container) {
        switch (state) {
            case 0: {
                ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
                if (parent != null) {
                    parent.removeView(view);
                }
                break;
            }
            case 1:
                if (view.getParent() == null && container != null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Writes length bytes of data to the track output, from offset 0.
     */
    public static void b(Jp0 output, ParsableBuffer data, int length) {
        output.c(data, length, 0);
    }

    /** first + second + last */
    public static String join(char last, String first, String second) {
        return first + second + last;
    }

    /** The five parts in order, in a builder the caller may go on appending to. */
    public static StringBuilder join(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void close(Closeable closeable) throws IOException {
        closeable.close();
    }
}
