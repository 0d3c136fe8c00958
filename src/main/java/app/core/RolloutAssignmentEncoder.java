/*
 * Stateless encoder, shared through INSTANCE, that writes a rollout assignment's variant,
 * parameter key, parameter value and template version into an encoder context under fixed field
 * names.
 */
package app.core;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements MediaListener {
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
    public static final EncoderField ROLLOUT_VARIANT = EncoderField.of("rolloutVariant");
    public static final EncoderField PARAMETER_KEY = EncoderField.of("parameterKey");
    public static final EncoderField PARAMETER_VALUE = EncoderField.of("parameterValue");
    public static final EncoderField TEMPLATE_VERSION = EncoderField.of("templateVersion");

    @Override
    public final void encode(Object source, Object target) throws IOException {
        // The source must be a RolloutAssignmentData and the target an EncoderContext, or these
        // casts throw ClassCastException.
        RolloutAssignment assignment = (RolloutAssignment) source;
        EncoderContext context = (EncoderContext) target;
        RolloutAssignmentData data = (RolloutAssignmentData) assignment;
        context.add(ROLLOUT_VARIANT, data.rolloutVariant);
        context.add(PARAMETER_KEY, data.parameterKey);
        context.add(PARAMETER_VALUE, data.parameterValue);
        // templateVersion goes through addNumber, while the other three fields go through add.
        context.addNumber(TEMPLATE_VERSION, data.templateVersion);
    }
}
