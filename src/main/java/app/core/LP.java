/*
 * Final MP variant wrapping one Pm, with value equality on that Pm.
 */
package app.core;

public final class LP extends MP {

    public final Pm a;

    public LP(Pm data) {
        this.a = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LP.class != obj.getClass()) {
            return false;
        }
        LP other = (LP) obj;
        return this.a.equals(other.a);
    }

    @Override
    public final int hashCode() {
        // Mixing in the class name ties the hash to both class and data, so equal instances, which
        // need the same class and equal data, always hash alike.
        return (LP.class.getName().hashCode() * 31) + this.a.hashCode();
    }

    @Override
    public final String toString() {
        return "Success {mOutputData=" + this.a + '}';
    }
}
