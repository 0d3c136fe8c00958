/*
 * Turns an Android key code into a short readable button name: the four colour buttons get fixed
 * names, and any other code is built from the platform's constant name.
 */
package app.core;

import android.view.KeyEvent;

/** Readable names of remote buttons for the Remote buttons settings. */
public final class KeyNames {
    private KeyNames() {
    }

    public static String label(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_RED:
                return "Red";
            case KeyEvent.KEYCODE_PROG_GREEN:
                return "Green";
            case KeyEvent.KEYCODE_PROG_YELLOW:
                return "Yellow";
            case KeyEvent.KEYCODE_PROG_BLUE:
                return "Blue";
            default:
                break;
        }
        // KEYCODE_MEDIA_PLAY_PAUSE -> "Media play pause"; unknown codes give their number.
        String name = KeyEvent.keyCodeToString(keyCode);
        if (name.startsWith("KEYCODE_")) {
            // 8 is the length of "KEYCODE_".
            name = name.substring(8);
        }
        String words = name.replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
        // Only the first letter is capitalised; the rest of the words stay lower case.
        return words.isEmpty() ? String.valueOf(keyCode) : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
