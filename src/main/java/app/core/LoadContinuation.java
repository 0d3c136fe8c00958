/*
 * Coroutine continuation for SettingsSyncer.syncSettings that keeps its locals across suspension,
 * such as the preference store, item list, JSON object and timestamp. On resume it stores the
 * result, sets the sign bit of stateBits and calls syncSettings again with this continuation.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of SettingsSyncer.syncSettings.
public final class LoadContinuation extends ContinuationImpl {
    public String name;
    public SharedPreferences prefs;
    public List items;
    public JSONObject json;
    public String value;
    public SettingsSyncer syncer;
    public long timestamp;
    public boolean flag;
    public Object result;
    public int stateBits;
    public final SettingsSyncer outerOwner;

    public LoadContinuation(SettingsSyncer settingsSyncer, ContinuationImpl continuation3) {
        super(continuation3);
        this.outerOwner = settingsSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.outerOwner.syncSettings(this);
    }
}
