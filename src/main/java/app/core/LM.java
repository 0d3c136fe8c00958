/*
 * Encodes values to strings and decodes strings back, using the settings a and the module b fixed
 * at construction; d is one shared instance built with fixed settings. Decoding runs a reader over
 * a lexer made from the input and calls lexer.p() only after the value is read, so a throw while
 * decoding skips that call. Encoding writes into a char array borrowed from the pool zf.c when one
 * is there, and writer.m() runs in a finally block whether or not encoding throws.
 */
package app.core;

import kotlinx.serialization.KSerializer;

/**
 * String-based JSON format: holds the configuration and serializers module,
 * and encodes to / decodes from strings.
 */
public abstract class LM {
    public static final KM d = new KM(new SM(false, false, false, true, "    ", "type", true, jg.POLYMORPHIC, true),
            hl.i);
    public final SM a;
    public final hZ b;
    public final mC c;

    public LM(SM a, hZ b) {
        this.a = a;
        this.b = b;
        c = new mC(11);
    }

    public final Object a(String string, KSerializer deserializer) {
        T lexer = Zh.a(this, string);
        Object result = new fk0(this, lx0.OBJ, lexer, deserializer.getDescriptor()).f(deserializer);
        lexer.p();
        return result;
    }

    public final String b(KSerializer serializer, Object value) {
        BR writer = new BR(5, (short) 0);
        Af pool = zf.c;
        char[] buffer;
        // Reuse a pooled char array when one is available
        synchronized (pool) {
            o4 arrays = pool.a;
            boolean empty = arrays.isEmpty();
            buffer = null;
            char[] pooled = (char[]) (empty ? null : arrays.removeLast());
            if (pooled != null) {
                pool.b -= pooled.length;
                buffer = pooled;
            }
        }
        // With the pool empty, a fresh 128-char array is used instead.
        writer.c = buffer == null ? new char[128] : buffer;
        try {
            lx0 mode = lx0.OBJ;
            gk0[] encoders = new gk0[lx0.r.h()];
            md composer = new md(writer, 2);
            new gk0(composer, this, mode, encoders).k(serializer, value);
            return writer.toString();
        } finally {
            writer.m();
        }
    }

    public final aN c(String string) {
        return (aN) a(string, eN.a);
    }
}
