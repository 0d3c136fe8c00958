package app.core;

/** The weather pictures of the top bar, picked from the WMO code and day/night (IptvFragment.updateWeather). */
public enum WeatherIcon {
    SUNNY, CLEAR_NIGHT, PARTLY_DAY, PARTLY_NIGHT, CLOUDY, FOG, DRIZZLE, RAIN, SNOW, THUNDER
}
