/*
 * Holds connection settings built from OkHttp cipher suite and TLS version constants. A static
 * block builds one shared TLS spec, an idle timeout and a default pool. Each instance copies those
 * shared values plus fixed limits into its final fields. The constructor then builds two callbacks
 * from the instance and combines them into the ChannelImplBuilder that getTimer returns.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class ClientConfig extends TransportConfig {
    public static final TlsConnectionSpec TLS_SPEC;
    public static final long IDLE_TIMEOUT_NANOS;
    public static final ResourcePool DEFAULT_POOL;
    /**
     * The constructor never sets this field, so it stays null until something outside assigns it.
     */
    public SSLSocketFactory sslSocketFactory;
    public final TracerFactory dispatcher;
    public final ResourcePool pool;
    public final ResourcePool readPool;
    public final TlsConnectionSpec connectionSpec;
    public final int maxRequests;
    public long pingIntervalNanos;
    public final long keepAliveNanos;
    public final int windowSize;
    public final int maxFrameSize;
    public final int maxHeaderSize;
    public final ChannelImplBuilder connectionPool;

    static {
        Logger.getLogger(ClientConfig.class.getName());
        ConnectionSpecBuilder connectionSpecBuilder = new ConnectionSpecBuilder(TlsConnectionSpec.BASE);

        // Only these six ECDHE suites with AES-GCM or ChaCha20-Poly1305 are offered, and the next
        // step limits the protocol to TLS 1.2.
        connectionSpecBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256);
        TlsVersion tlsVersion = TlsVersion.TLS_1_2;
        connectionSpecBuilder.tlsVersions(tlsVersion);
        // If the base spec has no TLS extensions, class loading fails with IllegalStateException,
        // so the static fields below are set only when the spec can carry TLS.
        if (!connectionSpecBuilder.tlsExtensions) {
            throw new IllegalStateException("no TLS extensions for cleartext connections");
        } else {
            connectionSpecBuilder.tlsRequired = true;
            TLS_SPEC = new TlsConnectionSpec(connectionSpecBuilder);
            // This is 1000 days expressed in nanoseconds.
            IDLE_TIMEOUT_NANOS = TimeUnit.DAYS.toNanos(1000L);
            DEFAULT_POOL = new ResourcePool(new ExecutorResource(0));
            EnumSet.of(ClientAuthMode.MTLS, ClientAuthMode.CUSTOM_MANAGERS);
        }
    }

    public ClientConfig() {
        TracerFactory defaultRequestDispatcher = DispatcherDefaults.DEFAULT;

        dispatcher = defaultRequestDispatcher;
        pool = DEFAULT_POOL;
        readPool = new ResourcePool(Defaults.READ_SOURCE);
        connectionSpec = TLS_SPEC;
        // The fixed per-instance limits are a ping interval of Long.MAX_VALUE, a window of 65535
        // (2^16 − 1), a frame size of 4194304 (4 × 1024 × 1024) and a header size capped only by
        // Integer.MAX_VALUE.
        maxRequests = 1;
        pingIntervalNanos = Long.MAX_VALUE;
        keepAliveNanos = Defaults.KEEP_ALIVE_NANOS;
        windowSize = 65535;
        maxFrameSize = 4194304;
        maxHeaderSize = Integer.MAX_VALUE;

        // Both callbacks receive this while the constructor is still running; every field above is
        // already set, but connectionPool is still null until the next assignment.
        ResponseCallback lengthFilter = new ResponseCallback(this);
        ConnectionCallback disconnectCallback = new ConnectionCallback(this);

        connectionPool = new ChannelImplBuilder(lengthFilter, disconnectCallback);
    }

    @Override
    public final ChannelBuilderBase getTimer() {
        return this.connectionPool;
    }
}
