/*
 * A failure outcome whose output data is always the shared Pm.c value, with value equality based
 * on that data.
 */
package app.core;

public final class FailureResult extends ResultBase {
    public final Pm outputData;

    public FailureResult() {
        super();
        this.outputData = Pm.c;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same runtime class, so instances of other classes never compare
        // equal.
        if (obj == null || FailureResult.class != obj.getClass()) {
            return false;
        }
        return this.outputData.equals(
                ((FailureResult) obj).outputData);
    }

    @Override
    public final int hashCode() {
        // Class-name hash times 31 plus the data hash, so equal instances always produce equal
        // hashes.
        return FailureResult.class.getName().hashCode() * 31 +
                this.outputData.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + "}";
    }
}
