package app.core;

/**
 * The two built-in message encodings: kind 24 is "gzip", any other kind is "identity".
 */
public final class DialogUtils implements ProviderSpec {
    public static final DialogUtils DEFAULT_FLAGS = new DialogUtils(0);
    public final int kind;

    public DialogUtils(int kind) {
        this.kind = kind;
    }

    @Override
    public final String key() {
        return this.kind == 24 ? "gzip" : "identity";
    }
}
