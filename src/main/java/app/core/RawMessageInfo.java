package app.core;

/**
 * Schema information of a message as its generated code gives it: the default instance, the
 * encoded field description and the field names (and classes) it refers to.
 */
public final class RawMessageInfo implements I70 {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
