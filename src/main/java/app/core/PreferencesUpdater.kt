/*
 * Reads the store's current data once and writes it back through update after converting it to
 * preferences.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class PreferencesUpdater(private val dataStore: PreferenceStore) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = dataStore
        val current = store.store.data.first()
        store.update(current.toPreferences())
    }
}
