package app.core

import android.content.DialogInterface
import android.widget.Toast
import kotlinx.coroutines.launch
import tv.dorrorio.app.DorroRioApp

/**
 * The place picked in "Pick your place" (kind 0): its name and coordinates are saved in the
 * "clock_weather" prefs and the weather is fetched for it.
 */
class ListWriteLambda(
    private val owner: SettingsFragment,
    private val results: List<PlaceResult>,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val place = results.getOrNull(which) ?: return
        val weather = owner.getRemoteStore()
        weather.prefs.edit()
            .putString("placeName", place.name)
            .putString("lat", place.lat.toString())
            .putString("lon", place.lon.toString())
            .apply()
        Toast.makeText(weather.appContext, "Weather for " + place.name, Toast.LENGTH_SHORT).show()
        DorroRioApp.instance.scope.launch { runCatching { weather.refresh(true) } }
    }
}
