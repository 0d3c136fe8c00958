/*
 * Routes the splash to login, the main screen or the profile picker, forwarding any resume stream
 * URL, then finishes with a fade.
 */
package app.core

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.dorrorio.app.LoginActivity
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.SplashActivity
import tv.dorrorio.app.DorroRioApp
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

suspend fun splashRouteCoroutine(activity: SplashActivity) {
    val hasItems = withContext(Dispatchers.IO) { activity.SplashHasItemsJob() }
    // Launched in the app scope rather than lifecycleScope, so finishing the activity does not
    // cancel it.
    if (activity.syncStatus.value.isLoggedIn) DorroRioApp.instance.scope.launch { SplashStartupJob(activity) }
    val gate = withContext(Dispatchers.IO) { splashLoadCoroutine(activity) }
    val next = when {
        !activity.syncStatus.value.isLoggedIn && !hasItems -> Intent(activity, LoginActivity::class.java)
        // Parsed as (gate <= 1 && no PIN) || initialized. For example, one profile and no PIN
        // opens the main screen, while three profiles with an uninitialized preloader open the
        // picker.
        gate <= 1 && !activity.navigator.value.hasPin() || activity.preloader.value.initialized -> Intent(activity, MainActivity::class.java)
        else -> Intent(activity, ProfilePickerActivity::class.java)
    }
    // The explicit extra takes precedence over a deep link's u query parameter.
    val resume = activity.intent.getStringExtra("resume_stream_url")
        ?: activity.intent.data?.getQueryParameter("u")
    resume?.let { next.putExtra("resume_stream_url", it) }
    activity.startActivity(next)
    @Suppress("DEPRECATION") activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    activity.finish()
}

// Ends the splash once its content has faded out: routes to the next screen from the activity's scope.
fun SplashActivity.finishStops() {
    lifecycleScope.launch { splashRouteCoroutine(this@finishStops) }
}
