package app.core;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import okhttp3.OkHttpClient;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * DRAFT (not compiling yet: ApiService, TmdbClient and PreferenceStore don't exist). The single {}
 * bodies of the app's network clients: each shares the module's OkHttpClient.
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
                return new SportsRepository(client);
            case 1:
                return new XtreamCodesApi(client);
            case 2:
                return new JellyfinClient(client);
            case 3:
                return new MagClient(client);
            case 4:
                return new ApiService(client); // MISSING
            case 5:
                return new TmdbClient(client, context); // MISSING
            case 6:
                return new PreferenceStore(context); // MISSING
            case 7:
                return new WeatherRepository(context, client);
            default:
                throw new IllegalStateException("no definition " + id);
        }
    }
}
