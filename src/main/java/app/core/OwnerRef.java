package app.core;

/**
 * The emoji support's loading state for its owner: holder is the owner, session the loaded emoji
 * metadata, tokenizer the processor built from it.
 */
public final class OwnerRef {
    public final Object holder;
    public Object session;
    public Tokenizer tokenizer;

    public OwnerRef(SessionHolder holder) {
        this.holder = holder;
    }
}
