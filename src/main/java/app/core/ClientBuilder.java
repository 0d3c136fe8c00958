/*
 * Collects optional parts and assembles a BuildResult in a single build call. Missing pieces get
 * defaults: an empty connection chain, and when no client was supplied, a thread pool, a no-cookie
 * mode and a new Client made through a ClientFactory.
 */
package app.core;

import android.content.Context;

public final class ClientBuilder {
    public final Context context;
    public final Defaults defaults;
    public Client client;
    public ThreadPool threadPool;
    public CookieMode cookieJar;
    public ConnectionChain connectionPool;
    public boolean built;

    public ClientBuilder(final Context context) {
        this.context = context;
        defaults = Defaults.DEFAULT;
    }

    public final BuildResult build() {
        // The flag is checked before it is set, so a second build call reaches this check with
        // built already true.
        LifecycleScopes.require(!this.built);
        this.built = true;
        if (this.connectionPool == null) {
            this.connectionPool = new ConnectionChain(new ChainElement[0]);
        }
        if (this.client == null) {
            if (this.threadPool == null) {
                this.threadPool = new ThreadPool(this.context, 22);
            }
            if (this.cookieJar == null) {
                this.cookieJar = CookieMode.NO_COOKIES;
            }
            final ClientFactory factory = new ClientFactory(this.context);
            // Defaults are handed to the factory only when there is no context.
            final Defaults defaults = this.context != null ? null : this.defaults;
            final Context factoryContext = factory.context;
            if (factoryContext == null) {
                factory.defaults = defaults;
            }
            final ThreadPool threadPool = factory.threadPool = this.threadPool;
            factory.cookieJar = this.cookieJar;
            if (threadPool == null) {
                factory.threadPool = new ThreadPool(factoryContext, 22);
            }
            this.client = new Client(factory);
        }
        else {
            // A supplied client is used as is, so a thread pool or cookie mode set alongside it
            // could not be applied and is rejected by these checks.
            LifecycleScopes.require(this.threadPool == null);
            LifecycleScopes.require(this.cookieJar == null);
        }
        return new BuildResult(this);
    }
}
