/*
 * Builds log labels of the form "Type<7>: (details)". Each allocate call takes the next number
 * from one shared atomic counter, so numbers start at 1 and are never repeated within a process.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifies an object in logs: its type name, a process-wide sequence number and optional details.
 */
public final class LogId {
    private static final AtomicLong nextId = new AtomicLong();
    public final String typeName;
    public final String details;
    public final long id;

    public LogId(String typeName, String details, long id) {
        this.typeName = typeName;
        this.details = details;
        this.id = id;
    }

    public static LogId allocate(Class type, String details) {
        String name = type.getSimpleName();
        // getSimpleName is empty for anonymous classes, so the text after the last dot of the
        // binary name is used instead, such as "Outer$1".
        if (name.isEmpty()) {
            name = type.getName().substring(type.getName().lastIndexOf('.') + 1);
        }
        return new LogId(name, details, nextId.incrementAndGet());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(this.typeName).append("<").append(this.id).append(">");
        // Without details, only "Type<id>" is printed.
        if (this.details != null) {
            sb.append(": (").append(this.details).append(')');
        }
        return sb.toString();
    }
}
