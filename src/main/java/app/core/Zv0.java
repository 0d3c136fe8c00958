package app.core;

/**
 * Identity part of an Engage entity builder: b the entity id, c the list builder (XF) of its
 * images.
 */
public final class Zv0 {
    public String b;
    public Object c = new XF();
}
