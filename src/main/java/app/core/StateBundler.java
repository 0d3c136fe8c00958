/*
 * SavedStateProvider whose saveState behaviour is chosen by kind. Kind 0 saves a HostActivity's
 * result registry. Kind 1 drives a WatchStore until markState reports false, then stops it. Kind 2
 * defers to a FragmentRegistry. Any other kind snapshots a DatabaseHolder into a Bundle. owner is
 * cast on every call, so it must have the type that matches the kind passed to the constructor.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateBundler implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    public StateBundler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                ResultRegistry registry = ((HostActivity) this.owner).resultRegistry;
                registry.getClass();
                // Codes and keys are stored as separate lists read from the same map in its
                // iteration order, so the n-th code lines up with the n-th key.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(registry.keyToRequestCode.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(registry.keyToRequestCode.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
                // Pending results are copied into a new Bundle, so later changes to the registry's
                // bundle do not reach the saved one.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
                return bundle;
            case 1:
                WatchStore watchStore = (WatchStore) this.owner;
                // markState is called with a freshly fetched fragment registry on each pass until
                // it returns false; only then is ON_STOP sent and an empty Bundle returned.
                while (true) {
                    FragmentRegistry fragmentRegistry = watchStore.getFragmentRegistry();
                    Lifecycle.State lifecycleState = Lifecycle.State.DESTROYED;
                    if (!WatchStore.markState(fragmentRegistry)) {
                        watchStore.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        return new Bundle();
                    }
                }
            case 2:
                return ((FragmentRegistry) this.owner).saveAllState();
            default:
                DatabaseHolder databaseHolder = (DatabaseHolder) this.owner;
                // Each loop walks a copy made by toMap, so putValue can change the holder's maps
                // without disturbing the iteration; current flow values are written first, then
                // provider states.
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) databaseHolder.flows).entrySet()) {
                    String str = (String) entry.getKey();
                    databaseHolder.putValue(((MutableStateFlow) (MutableStateFlow) entry.getValue()).getValue(), str);
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) databaseHolder.providers).entrySet()) {
                    String str2 = (String) entry2.getKey();
                    databaseHolder.putValue(((SavedStateRegistry.SavedStateProvider) entry2.getValue()).saveState(), str2);
                }
                LinkedHashMap linkedHashMap = (LinkedHashMap) databaseHolder.values;
                // An empty values map gives an empty pair array; otherwise each entry becomes a
                // key/value Pair in the map's insertion order.
                Pair[] cacheEntryArr = linkedHashMap.isEmpty() ? new Pair[0] : null;
                if (cacheEntryArr == null) {
                    ArrayList arrayList = new ArrayList(linkedHashMap.size());
                    for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        String str3 = (String) entry3.getKey();
                        Object value = entry3.getValue();
                        arrayList.add(new Pair(str3, value));
                    }
                    cacheEntryArr = (Pair[]) arrayList.toArray(new Pair[0]);
                }
                // bundleOf builds the result from the pairs, so an empty map yields an empty
                // Bundle.
                return BundleKt.bundleOf((Pair[]) Arrays.copyOf(cacheEntryArr, cacheEntryArr.length));
        }
    }
}
