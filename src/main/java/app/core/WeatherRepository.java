/*
 * Keeps the current weather reading in a state flow, seeded from a '|'-separated string cached in
 * the clock_weather preferences. fetchBody makes a blocking GET request and returns the body only
 * for a successful response, or null on any exception. formatHeader joins the date and clock
 * parts, each switched on or off by a preference, with a dot separator. refresh runs a RefreshTask
 * on the default dispatcher and suspends until it finishes.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlin.jvm.internal.Intrinsics;

public final class WeatherRepository {
    public final Context appContext;
    public final SharedPreferences prefs;
    public final StateFlow<WeatherData> weatherFlow;
    public final MutableStateFlow<WeatherData> weatherState;
    public final OkHttpClient httpClient;
    public final Json lazyState;

    public WeatherRepository(Context context, OkHttpClient okHttpClient) {
        this.httpClient = okHttpClient;
        this.prefs = context.getSharedPreferences("clock_weather", 0);
        // Unknown keys are ignored and lenient parsing is on, so extra or loosely formatted fields
        // in a response don't fail decoding.
        this.lazyState = JsonKt.Json(Json.Default, json -> {
            json.setIgnoreUnknownKeys(true);
            json.setLenient(true);
            return Unit.INSTANCE;
        });
        // Restore the last cached reading, stored as '|'-separated fields.
        String string = this.prefs.getString("cached", null);
        WeatherData weatherData = null;
        if (string != null) {
            // The limit of 6 caps the split. For example, "21.5|3|Sunny|42|0" gives temperature
            // 21.5, code 3, text "Sunny", updatedAt 42 and isDay false.
            List parts = StringsKt.split(string, new String[]{"|"}, 6);
            // With fewer than four fields the cache is ignored and the state starts as null.
            if (parts.size() >= 4) {
                Double temperature = kotlin.text.StringsKt.toDoubleOrNull((String) parts.get(0));
                // A first field that is not a number discards the whole cached reading.
                if (temperature != null) {
                    double doubleValue = temperature.doubleValue();
                    Integer code = NumberParsing.toIntOrNull((String) parts.get(1));
                    // Only the temperature must parse: an unparsable code falls back to 0, and an
                    // unparsable update time falls back to 0L.
                    int intValue = code != null ? code.intValue() : 0;
                    String str = (String) parts.get(2);
                    Long updatedAt = NumberParsing.toLongOrNull((String) parts.get(3));
                    long longValue = updatedAt != null ? updatedAt.longValue() : 0L;
                    // Only an explicit fifth field of "0" means night. A missing fifth field counts
                    // as day.
                    boolean isDay = !Intrinsics.areEqual(CollectionUtils.getOrNull(4, parts), "0");
                    weatherData = new WeatherData(doubleValue, intValue, str, longValue, isDay);
                }
            }
        }
        this.weatherState = LifecycleScopes.create(weatherData);
        this.weatherFlow = ComparisonUtils.asStateFlow(this.weatherState);
        // Only the application context is kept for later time formatting, not the context that was
        // passed in.
        this.appContext = context.getApplicationContext();
    }

    public static final String fetchBody(WeatherRepository weatherRepository, String str) {
        try {
            OkHttpClient okHttpClient = weatherRepository.httpClient;
            Request.Builder builder = new Request.Builder();
            builder.url(str);
            builder.header("User-Agent", "DorroRio");
            Response response = okHttpClient.newCall(builder.build()).execute();
            String text;
            try {
                // A non-successful status, or a missing body, yields null.
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    text = responseBody != null ? responseBody.string() : null;
                } else {
                    text = null;
                }
            } catch (Throwable th) {
                // If reading fails, the response is closed with the error attached and the error
                // is rethrown; the outer catch turns it into null when it is an Exception.
                CloseUtil.closeFinally(response, th);
                throw th;
            }
            // The response is also closed on the normal path, so its connection is released after
            // the body is read.
            response.close();
            return text;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String formatHeader(WeatherRepository weatherRepository) {
        Date date = new Date();
        ArrayList arrayList = new ArrayList();
        SharedPreferences prefs = weatherRepository.prefs;
        // Both the date and the clock are shown when their preference is missing.
        if (prefs.getBoolean("date", true)) {
            String format = new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(date);
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            arrayList.add(format);
        }
        if (prefs.getBoolean("clock", true)) {
            int timeFormat = prefs.getInt("timeFormat", 0);
            String pattern;
            // timeFormat 1 forces a 12-hour clock and 2 forces a 24-hour one; any other value uses
            // the user's system setting through DateFormat.getTimeFormat.
            if (timeFormat == 1) {
                pattern = "h:mm a";
            } else if (timeFormat == 2) {
                pattern = "HH:mm";
            } else {
                pattern = null;
            }
            String format2 = (pattern != null ? new SimpleDateFormat(pattern, Locale.getDefault()) : DateFormat.getTimeFormat(weatherRepository.appContext)).format(date);
            Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
            arrayList.add(format2);
        }
        WeatherData weatherData = (WeatherData) weatherRepository.weatherState.getValue();
        // The parts are joined with "  ·  "; when both are switched off, the result is an empty
        // string.
        return CollectionUtils.joinToString(arrayList, "  ·  ", null, null, null, 62);
    }

    public final Object refresh(boolean force, kotlin.coroutines.Continuation continuation) {
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // COROUTINE_SUSPENDED is passed back to signal that the call suspended; otherwise the
        // refresh has finished and Unit is returned.
        Object result = Builders.withContext(Dispatchers.getDefault(), new RefreshTask(this, force, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
