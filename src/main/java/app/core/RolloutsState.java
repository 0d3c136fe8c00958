/*
 * Wraps a list of rollout assignments with value semantics: two states are equal when their lists
 * are equal, and toString prints the list.
 */
package app.core;

import java.util.List;

public final class RolloutsState extends RolloutsStateBase {
    public final List rolloutAssignments;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof RolloutsStateBase) {
            // The comparison covers only the rolloutAssignments lists, through List.equals.
            List other = ((RolloutsState) (RolloutsStateBase) object).rolloutAssignments;
            return this.rolloutAssignments.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 mixes the list's hash; equal lists still give equal hashes, as equals
        // requires.
        return this.rolloutAssignments.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }

    public RolloutsState(List list) {
        this.rolloutAssignments = list;
    }
}
