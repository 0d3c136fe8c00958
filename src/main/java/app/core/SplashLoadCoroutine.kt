/*
 * Ensures an active profile exists and returns the profile count; any throwable yields 1.
 */
package app.core

import tv.dorrorio.app.SplashActivity

suspend fun splashLoadCoroutine(activity: SplashActivity): Int = try {
    activity.preloader.value.ensureActiveProfile()
    activity.preloader.value.getProfiles().size
} catch (_: Throwable) { 1 }
