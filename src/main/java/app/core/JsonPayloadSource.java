package app.core;

/** Supplies a JSON payload as text. */
public interface JsonPayloadSource {
    String read();
}
