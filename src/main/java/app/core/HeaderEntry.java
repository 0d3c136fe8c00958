package app.core;

/**
 * One HPACK header (OkHttp's Header): hpackSize is the size the HPACK table counts for it, 32
 * bytes over the name and value.
 */
public final class HeaderEntry {
    public final ByteBlock name;
    public final ByteBlock value;
    public final int hpackSize;

    public HeaderEntry(ByteBlock name, ByteBlock value) {
        this.name = name;
        this.value = value;
        this.hpackSize = 32 + name.size() + value.size();
    }
}
