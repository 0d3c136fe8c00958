/*
 * Searches for places matching the query on the IO dispatcher. It then shows either a short toast
 * when nothing matches or a dialog listing the matching place names.
 */
package app.core

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.R

internal suspend fun placePickerCoroutine(owner: SettingsFragment, query: String, context: Context) {
    val results = withContext(Dispatchers.IO) { PlaceLookup(owner.getRemoteStore()).search(query) }
    if (results.isEmpty()) { Toast.makeText(context.applicationContext, "No place found", Toast.LENGTH_SHORT).show(); return }
    // The names keep the order of results, so row i is results[i].
    ConfirmDialogBuilder(context, R.style.DorroRioDialog).setTitle("Pick your place").setItems(results.map { it.name }.toTypedArray(), ListWriteLambda(owner, results, 0)).show()
}
