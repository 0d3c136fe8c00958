/*
 * Collects the fields of a connection spec, with cipher suites and TLS versions held as Java name
 * strings. The copy constructor shares the given spec's arrays rather than copying them. Each
 * setter is guarded by tlsRequired and replaces any earlier list.
 */
package app.core;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

/**
 * Builds a TlsConnectionSpec, starting from an existing one or from an empty TLS or cleartext spec.
 */
public final class ConnectionSpecBuilder {
    public boolean tlsRequired;
    public String[] cipherSuites;
    public String[] tlsVersions;
    public boolean tlsExtensions;

    /**
     * Cleartext also turns TLS extensions off. The suite and version arrays start as null until a
     * setter or the copy constructor fills them.
     */
    public ConnectionSpecBuilder(boolean tls) {
        this.tlsRequired = tls;
        this.tlsExtensions = tls;
    }

    public ConnectionSpecBuilder(TlsConnectionSpec spec) {
        this.tlsRequired = spec.tls;
        this.cipherSuites = spec.cipherSuites;
        this.tlsVersions = spec.tlsVersions;
        this.tlsExtensions = spec.supportsTlsExtensions;
    }

    public final ConnectionSpecBuilder cipherSuites(CipherSuite... suites) {
        // This is checked before anything is stored, so a cleartext builder keeps its previous
        // suites. Passing no suites stores an empty array.
        LifecycleScopes.checkState("no cipher suites for cleartext connections", this.tlsRequired);
        String[] names = new String[suites.length];
        for (int i = 0; i < suites.length; i++) {
            names[i] = suites[i].javaName();
        }
        this.cipherSuites = names;
        return this;
    }

    public final ConnectionSpecBuilder tlsVersions(TlsVersion... versions) {
        // This has the same guard as cipherSuites, and each version is kept by its javaName in
        // argument order.
        LifecycleScopes.checkState("no TLS versions for cleartext connections", this.tlsRequired);
        String[] names = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
            names[i] = versions[i].javaName();
        }
        this.tlsVersions = names;
        return this;
    }
}
