package app.core

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tells the app that its SharedPreferences were replaced from outside (a settings pull): values
 * held in memory are read again, and [changes] counts up for anyone watching.
 */
object DorroRioDetector {
    private val counter = MutableStateFlow(0)
    val changes: StateFlow<Int> = counter.asStateFlow()

    @JvmStatic
    fun notifyChanged(context: Context) {
        AccentPalette.loadSavedPalette(context)
        counter.value = counter.value + 1
    }
}
