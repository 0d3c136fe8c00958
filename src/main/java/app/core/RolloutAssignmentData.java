/*
 * An immutable value: each field is set once in the constructor and never reassigned.
 */
package app.core;

/**
 * A rollout assignment: rollout variant, parameter key and value, template version.
 */
public final class RolloutAssignmentData extends RolloutAssignment {
    public final String rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    /**
     * Kept as a long, so template versions beyond the int range are held without loss.
     */
    public final long templateVersion;

    public RolloutAssignmentData(String rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }
}
