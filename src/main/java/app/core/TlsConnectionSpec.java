/*
 * Copies a ConnectionSpecBuilder's TLS settings once, at construction, into final fields. After
 * that, a spec never changes, and toString prints its suites, versions and extension flag.
 */
package app.core;

import java.util.Arrays;

/**
 * Which TLS versions and cipher suites a connection offers. BASE is modern TLS with TLS extensions.
 */
public final class TlsConnectionSpec {
    public static final TlsConnectionSpec BASE = new TlsConnectionSpec(new ConnectionSpecBuilder(true));
    public final boolean tls;
    public final String[] cipherSuites;
    public final String[] tlsVersions;
    public final boolean supportsTlsExtensions;

    public TlsConnectionSpec(ConnectionSpecBuilder builder) {
        this.tls = builder.tlsRequired;
        this.cipherSuites = builder.cipherSuites;
        this.tlsVersions = builder.tlsVersions;
        this.supportsTlsExtensions = builder.tlsExtensions;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints a null array as "null", so a spec without listed suites or
        // versions still formats without throwing.
        return "ConnectionSpec(cipherSuites=" + Arrays.toString(this.cipherSuites) + ", tlsVersions=" + Arrays.toString(this.tlsVersions)
                + ", supportsTlsExtensions=" + this.supportsTlsExtensions + ")";
    }
}
