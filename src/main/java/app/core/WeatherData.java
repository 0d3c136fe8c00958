package app.core;

/**
 * One weather reading: temperature in °C, the WMO weather code, a short text, when it was
 * fetched (epoch ms) and whether it is day at the place.
 */
public final class WeatherData {
    public final double temperature;
    public final int weatherCode;
    public final String text;
    public final long updatedAt;
    public final boolean isDay;

    public WeatherData(double temperature, int weatherCode, String text, long updatedAt, boolean isDay) {
        this.temperature = temperature;
        this.weatherCode = weatherCode;
        this.text = text;
        this.updatedAt = updatedAt;
        this.isDay = isDay;
    }

    public final double getTemperature() {
        return temperature;
    }

    public final int getWeatherCode() {
        return weatherCode;
    }

    public final boolean isDay() {
        return isDay;
    }

    /** The "cached" preference form, read back by WeatherRepository: temp|code|text|updatedAt|isDay. */
    public final String toCacheString() {
        return temperature + "|" + weatherCode + "|" + text.replace('|', ' ') + "|" + updatedAt + "|" + (isDay ? "1" : "0");
    }
}
