/*
 * A media record whose fields are fixed except the active flag, which starts false.
 */
package app.core;

public final class MediaEntry {
    public final long duration;
    public final String name;
    public final boolean seekable;
    public final long size;
    public boolean active;
    public final String url;

    public MediaEntry(String name, String url, long size, boolean seekable, long duration) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.active = false;
        this.seekable = seekable;
        this.duration = duration;
    }

    /**
     * Shorter form for entries that are not seekable and have a duration of zero.
     */
    public MediaEntry(long size, String name, String url) {
        this(name, url, size, false, 0);
    }
}
