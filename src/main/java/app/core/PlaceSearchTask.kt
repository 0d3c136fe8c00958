package app.core

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** "Search" in the weather location dialog: looks the name up and offers the places found. */
class PlaceSearchTask(
    private val fragment: SettingsFragment,
    private val query: String,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, query: String, context: Context, completion: Continuation<*>?) :
        this(fragment, query, context)

    override suspend fun invoke(scope: CoroutineScope) = placePickerCoroutine(fragment, query, context)
}
