package app.core

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ClockRefreshLoop(private val fragment: IptvFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = ClockStartupTask(fragment))
        val weatherState = fragment.weatherModel.weatherFlow
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // Weather states are collected only while the view lifecycle is at least STARTED.
        weatherState
            .flowWithLifecycle(lifecycle)
            .onEach(WeatherStateHandler(fragment))
            .launchIn(scope)
        while (true) {
            fragment.clockView.setText(WeatherRepository.formatHeader(fragment.weatherModel))
            // 8 is View.GONE and 0 is View.VISIBLE, so an empty header hides the clock.
            fragment.clockView.setVisibility(
                if (fragment.clockView.getText().length == 0) 8 else 0
            )
            IptvFragment.updateWeather(fragment)
            // Refresh once within the first minute of every half hour.
            if (System.currentTimeMillis() % 1800000L < 60000L) {
                fragment.weatherModel.refresh(false)
            }
            // Wakes at the next whole minute; at 90,500 ms the delay is 29,500 ms, waking at
            // 120,000.
            val delayMs = 60000L - System.currentTimeMillis() % 60000L
            delay(delayMs)
        }
    }
}

/** Fetches the weather once when the clock loop starts (skipped while the cached reading is fresh). */
class ClockStartupTask(private val fragment: IptvFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.weatherModel.refresh(false)
    }
}

/** Redraws the weather icon and temperature on each new reading. */
class WeatherStateHandler(private val fragment: IptvFragment) : suspend (WeatherData?) -> Unit {
    override suspend fun invoke(data: WeatherData?) {
        IptvFragment.updateWeather(fragment)
    }
}
