package app.core

/**
 * A frozen copy of these preferences, to hand back to the store.
 */
fun PreferenceMap.toPreferences(): PreferenceMap = PreferenceMap(LinkedHashMap<Any?, Any?>(map), true)
