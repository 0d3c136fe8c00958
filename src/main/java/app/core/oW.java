package app.core;

/**
 * Builder of an Engage video entity (pW): a the common fields, f the list builder of its
 * platform-specific links (I10), b the duration (ms).
 */
public final class oW {
    public final EntityBuilder a = new EntityBuilder();
    public final XF f = new XF();
    public Long b;
}
