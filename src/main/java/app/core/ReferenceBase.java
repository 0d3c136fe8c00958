package app.core;

/**
 * A bound callable reference in the style of Kotlin's CallableReference: the bound receiver,
 * the declaring class, the name and JVM signature, and the flags. getAppState gives the
 * reflected form.
 */
public abstract class ReferenceBase implements Marker {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public ReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract Marker getAppState();
}
