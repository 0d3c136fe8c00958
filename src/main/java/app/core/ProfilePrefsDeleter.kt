package app.core

import android.content.Context

/** Removes a profile's own copy of a per-profile prefs file ("<name>" for profile 1, "<name>_p<id>" otherwise). */
object ProfilePrefsDeleter {
    @JvmStatic
    fun delete(context: Context, name: String, profileId: Long) {
        val file = if (profileId == 1L) name else "${name}_p$profileId"
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit()
        context.deleteSharedPreferences(file)
    }
}
