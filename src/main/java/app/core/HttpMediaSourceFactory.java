/*
 * Builds a VX for requests whose scheme is exactly http or https, and returns null for any other
 * scheme. Three dependencies are held as Lazy fields created in the constructor and are shared by
 * every VX this factory returns, while each call wraps its own loader in a new lazy. A value
 * stored in an o00 holder is computed from the Context of the first request that needs it and is
 * reused for all later requests.
 */
package app.core;

import android.content.Context;

import app.core.Gw;
import app.core.Hw;
import app.core.KG;
import app.core.Ks0;
import app.core.OX;
import app.core.V1;
import app.core.VX;
import app.core.a4;
import app.core.b80;
import app.core.e00;
import app.core.lC;
import app.core.o00;
import app.core.vn0;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class HttpMediaSourceFactory implements Gw {
    public final Lazy sourceCache;
    public final Lazy bufferCache;
    public final o00 contextHolder;
    public final Lazy dataFactory;

    public HttpMediaSourceFactory(V1 sourceCacheProvider) {
        V1 bufferCacheProvider = new V1(16);
        OX defaultCache = OX.r;
        V1 dataFactoryProvider = new V1(17);
        this.sourceCache = lC.f0(sourceCacheProvider);
        this.bufferCache = lC.f0(bufferCacheProvider);
        o00 holder = new o00(18, false);
        // holder.b keeps the initialiser function and holder.c the value. Until the first request
        // computes the value, c holds the vn0.z marker.
        holder.b = defaultCache;
        holder.c = vn0.z;
        this.contextHolder = holder;
        this.dataFactory = lC.f0(dataFactoryProvider);
    }

    @Override
    public final Hw a(Object data, e00 params, b80 loader) {
        Ks0 request = (Ks0) data;
        // The comparison is exact and case-sensitive, so a request.c of "HTTP" or "Https" returns
        // null.
        if (!Intrinsics.areEqual(request.c, "http") && !Intrinsics.areEqual(request.c, "https")) {
            return null;
        }
        String url = request.a;
        Lazy sourceCacheLazy = this.sourceCache;
        // A new lazy wraps this call's loader, so loaders are not shared between the returned VX
        // instances.
        Lazy loaderLazy = lC.f0(new a4(loader, 13));
        Lazy bufferCacheLazy = this.bufferCache;
        o00 holder = this.contextHolder;
        Context context = params.a;
        Object value = holder.c;
        vn0 unset = vn0.z;
        // Initialise the held value once, with double-checked locking.
        if (value == unset) {
            synchronized (holder) {
                value = holder.c;
                if (value == unset) {
                    Function1 init = (Function1) holder.b;
                    Intrinsics.checkNotNull(init);
                    // Only the first caller's Context is passed to init. Later calls with a
                    // different Context receive the same stored value.
                    value = holder.c = init.invoke(context);
                    // Clearing b after the value is computed drops the reference to the
                    // initialiser, so it cannot run a second time.
                    holder.b = null;
                }
            }
        }
        KG wrapped = new KG(value);
        Lazy dataFactoryLazy = this.dataFactory;
        // Each call returns a new VX, but the three field lazies are shared, so whatever they
        // produce is created at most once per factory.
        return new VX(url, params, sourceCacheLazy, loaderLazy, bufferCacheLazy, wrapped, dataFactoryLazy);
    }
}
