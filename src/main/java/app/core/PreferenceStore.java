package app.core;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's preferences as a flow of frozen PreferenceMap snapshots; an edit publishes a new
 * snapshot.
 */
public class PreferenceStore {
    public final Data store = new Data();

    /**
     * Publishes the given snapshot.
     */
    public final void update(PreferenceMap preferences) {
        preferences.frozen.set(true);
        this.store.data.setValue(preferences);
    }

    /**
     * Ends an edit: the edited map is frozen and becomes the current snapshot.
     */
    public static void applyEdit(PreferenceStore editor, PreferenceMap preferences) {
        editor.update(preferences);
    }

    /**
     * Holds the flow of snapshots; it starts with an empty one.
     */
    public static final class Data {
        public final MutableStateFlow<PreferenceMap> data = StateFlowKt.MutableStateFlow(new PreferenceMap(true));
    }
}
