package app.core;

/**
 * Lite message whose generated dispatch is named dynamicMethod or invokeMethod; both take the
 * method numbers of LiteMessage.h.
 */
public abstract class ProtoMessage extends LiteMessage implements TaskDelegate {

    @Override
    public final Object h(int method) {
        return dynamicMethod(method);
    }

    public Object dynamicMethod(int method) {
        return invokeMethod(method);
    }

    public Object invokeMethod(int method) {
        throw new UnsupportedOperationException();
    }

    public static void registerDefaultInstance(Class cls, ProtoMessage defaultInstance) {
        LiteMessage.r(cls, defaultInstance);
    }

    public static void registerDefault(Class cls, ProtoMessage defaultInstance) {
        LiteMessage.r(cls, defaultInstance);
    }

    public final ForwardingBase newBuilderForType() {
        return (ForwardingBase) h(5);
    }
}
