package app.core;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import okhttp3.OkHttpClient;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * The single {} bodies of the app's network clients (and the preferences): the clients share the
 * module's OkHttpClient.
 */
public final class IptvClientDefinition implements Function2<Scope, ParametersHolder, Object> {
    public final int id;

    public IptvClientDefinition(int id) {
        this.id = id;
    }

    @Override
    public Object invoke(Scope scope, ParametersHolder params) {
        Context context = ModuleExtKt.androidContext(scope);
        OkHttpClient client = scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null);
        switch (id) {
            case 0:
                // Followed teams ("My teams") are kept in their own preferences file.
                SportsRepository sports = new SportsRepository(client);
                sports.setPrefs(context.getSharedPreferences("sports_follow", Context.MODE_PRIVATE));
                return sports;
            case 1:
                return new XtreamCodesApi(client);
            case 2:
                return new JellyfinClient(client);
            case 3:
                return new MagClient(client);
            case 4:
                return new ApiService(client);
            case 5:
                return new TmdbClient(context);
            case 6:
                // Registered as AppPreferences: the name PreferenceStore is the DataStore copy's.
                return new AppPreferences(context);
            case 7:
                return new WeatherRepository(context, client);
            default:
                throw new IllegalStateException("no definition " + id);
        }
    }
}
