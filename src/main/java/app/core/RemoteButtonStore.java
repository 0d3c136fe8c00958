package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote-button mappings per mode, in prefs file "remote_keys" (synced with the settings): one
 * JSON object per mode, key code to ButtonAction name. A mode with no saved object uses the
 * defaults; "Reset to defaults" removes the object.
 */
public final class RemoteButtonStore {
    public final SharedPreferences prefs;

    public RemoteButtonStore(Context context) {
        this.prefs = context.getSharedPreferences("remote_keys", 0);
    }

    public static String prefKey(RemoteButtonKey mode) {
        return "map_" + mode.name();
    }

    /**
     * The colour buttons open the tabs, Search searches, Guide opens the EPG. Menu stays unmapped: it reaches the
     * focused view (a Live TV tile toggles its channel's favourite with it); the profile panel is the top bar's
     * profile button, reached with the D-pad, or any button mapped to it.
     */
    public static Map<Integer, ButtonAction> defaults(RemoteButtonKey mode) {
        LinkedHashMap<Integer, ButtonAction> map = new LinkedHashMap<>();
        if (mode == RemoteButtonKey.BROWSE) {
            map.put(KeyEvent.KEYCODE_SEARCH, ButtonAction.SEARCH);
            map.put(KeyEvent.KEYCODE_PROG_RED, ButtonAction.TAB_LIVE);
            map.put(KeyEvent.KEYCODE_PROG_GREEN, ButtonAction.TAB_MOVIES);
            map.put(KeyEvent.KEYCODE_PROG_YELLOW, ButtonAction.TAB_SERIES);
            map.put(KeyEvent.KEYCODE_PROG_BLUE, ButtonAction.TAB_GUIDE);
            map.put(KeyEvent.KEYCODE_GUIDE, ButtonAction.TAB_GUIDE);
        } else {
            map.put(KeyEvent.KEYCODE_CAPTIONS, ButtonAction.SUBTITLES);
            map.put(KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK, ButtonAction.AUDIO_TRACK);
            map.put(KeyEvent.KEYCODE_INFO, ButtonAction.INFO);
        }
        return map;
    }

    /** Saved mappings of the mode, or its defaults; entries naming an unknown action or another mode are skipped. */
    public final Map<Integer, ButtonAction> getMappings(RemoteButtonKey mode) {
        String saved = prefs.getString(prefKey(mode), null);
        if (saved == null) {
            return defaults(mode);
        }
        LinkedHashMap<Integer, ButtonAction> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(saved);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    ButtonAction action = ButtonAction.valueOf(object.getString(key));
                    if (action != ButtonAction.NONE && action.mode == mode) {
                        map.put(Integer.parseInt(key), action);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (JSONException e) {
            return defaults(mode);
        }
        return map;
    }

    /** The action mapped to keyCode in mode, NONE when the button is not mapped. */
    public final ButtonAction getAction(RemoteButtonKey mode, int keyCode) {
        ButtonAction action = getMappings(mode).get(keyCode);
        return action != null ? action : ButtonAction.NONE;
    }

    public final ButtonAction resolveAction(RemoteButtonKey mode, int keyCode) {
        return getAction(mode, keyCode);
    }

    /** Maps keyCode to action in mode; NONE removes the mapping. The whole map is saved, so defaults become explicit. */
    public final void setAction(RemoteButtonKey mode, int keyCode, ButtonAction action) {
        Map<Integer, ButtonAction> map = getMappings(mode);
        if (action == null || action == ButtonAction.NONE) {
            map.remove(keyCode);
        } else {
            map.put(keyCode, action);
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<Integer, ButtonAction> entry : map.entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue().name());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(prefKey(mode), object.toString()).apply();
    }

    public final void remove(RemoteButtonKey mode, int keyCode) {
        setAction(mode, keyCode, ButtonAction.NONE);
    }

    /** Buttons that keep their own job: arrows, OK, Back, Home, volume, power and digits. */
    public static boolean isReserved(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_POWER:
                return true;
            default:
                return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
        }
    }
}
