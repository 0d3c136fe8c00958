package app.core;

/**
 * A resource and its size: the uri (or other key) it was opened from and how many units it holds.
 */
public final class ResourceHolder {
    public final Object uri;
    public final int size;

    public ResourceHolder(Object uri, int size) {
        this.uri = uri;
        this.size = size;
    }
}
