package app.core;

/**
 * The streams half of a ConnectionPair (OkHttp's ExchangeCodec in the copied code); no member of it
 * is called.
 */
public interface ConnectionStreams {
}
