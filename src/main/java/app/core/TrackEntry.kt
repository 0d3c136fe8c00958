package app.core

import org.json.JSONObject

/**
 * One watched title waiting to be sent to the trackers: its name, whether it is a series, and
 * the season and episode when known. toJson gives the form kept in the queue preference.
 */
data class TrackEntry(val name: String, val isSeries: Boolean, val season: Int?, val episode: Int?) {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("n", name)
        json.put("s", isSeries)
        // A missing season or episode is left out, and reads back as null.
        if (season != null) json.put("se", season)
        if (episode != null) json.put("ep", episode)
        return json
    }
}
