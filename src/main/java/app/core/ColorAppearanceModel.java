/*
 * Holds the constants of a color appearance model for one set of viewing conditions, and builds
 * one shared default set when the class loads. The static block multiplies
 * CoroutineUtils.RGB_MATRIX by its white point to get a white response for each channel. It then
 * derives a clamped degree of adaptation, a luminance adaptation factor and background terms, and
 * passes them all to the constructor in one positional call. Every field is final, but the
 * rgbWhite array is kept by reference.
 */
package app.core;

public final class ColorAppearanceModel {
    public static final ColorAppearanceModel STANDARD_VIEWING;
    public final float adaptingLuminance;
    public final float achromaticWhite;
    public final float backgroundInduction;
    public final float surroundFactor;
    public final float chromaticInduction;
    public final float nonlinearity;
    public final float[] rgbWhite;
    public final float fl;
    public final float fourthRootFl;
    public final float zExponent;

    // Default viewing conditions.
    static {
        float[] whitePoint = CoroutineUtils.WHITE_POINT;
        // Adapting luminance is CoroutineUtils.backgroundY() scaled by a fixed factor and divided
        // by 100; every later term depends on it.
        float luminance = (float) (CoroutineUtils.backgroundY() * 63.66197723675813 / 100.0);
        float[][] matrix = CoroutineUtils.RGB_MATRIX;
        float whiteX = whitePoint[0];
        float[] row0 = matrix[0];
        // Each channel white is one matrix row dotted with the white point, e.g. red = row0[0]*X +
        // row0[1]*Y + row0[2]*Z.
        float red0 = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float red1 = row0[1] * whiteY + red0;
        float whiteZ = whitePoint[2];
        float redWhite = row0[2] * whiteZ + red1;
        float[] row1 = matrix[1];
        float green0 = row1[0] * whiteX;
        float green1 = row1[1] * whiteY + green0;
        float greenWhite = row1[2] * whiteZ + green1;
        float[] row2 = matrix[2];
        float blue0 = whiteX * row2[0];
        float blue1 = whiteY * row2[1] + blue0;
        float blueWhite = whiteZ * row2[2] + blue1;
        // The condition compares two constants, so surround is always 0.69.
        float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // The degree of adaptation falls as luminance drops; the checks below clamp it into 0..1.
        float degree = (1.0F - (float) Math.exp((-luminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Per-channel discount factor: with degree 1 it is 100 divided by the channel white, and
        // with degree 0 it is 1.
        float redD = 100.0F / redWhite * degree + 1.0F - degree;
        float greenD = 100.0F / greenWhite * degree + 1.0F - degree;
        float blueD = 100.0F / blueWhite * degree + 1.0F - degree;
        float[] rgbD = {redD, greenD, blueD};
        float k = 1.0F / (5.0F * luminance + 1.0F);
        float k4 = k * k * k * k;
        float k4Complement = 1.0F - k4;
        // k4 blends a linear term and a cube-root term; as luminance grows k shrinks, k4 becomes
        // tiny and the cube-root term dominates.
        float luminanceFactor = 0.1F * k4Complement * k4Complement * (float) Math.cbrt(luminance * 5.0) + k4 * luminance;
        // The background ratio is backgroundY over the white point's Y; z and the induction factor
        // below both derive from it.
        float backgroundRatio = CoroutineUtils.backgroundY() / whitePoint[1];
        double backgroundRatioValue = backgroundRatio;
        float z = (float) Math.sqrt(backgroundRatioValue) + 1.48F;
        float induction = 0.725F / (float) Math.pow(backgroundRatioValue, 0.2);
        float[] adapted = {(float) Math.pow(rgbD[0] * luminanceFactor * redWhite / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * luminanceFactor * greenWhite / 100.0, 0.42), (float) Math.pow(rgbD[2] * luminanceFactor * blueWhite / 100.0, 0.42)};
        float adaptedR = adapted[0];
        float adaptedG = adapted[1];
        float adaptedB = adapted[2];
        // Each compressed response is 400x/(x+27.13), which stays below 400 for any positive x.
        float[] responses = {adaptedR * 400.0F / (adaptedR + 27.13F), adaptedG * 400.0F / (adaptedG + 27.13F), 400.0F * adaptedB / (adaptedB + 27.13F)};
        float weighted = responses[0] * 2.0F + responses[1];
        // The achromatic white response weights red twice, green once and blue by 0.05, then
        // scales the sum by the induction factor.
        float achromatic = (responses[2] * 0.05F + weighted) * induction;
        // Arguments bind by position: backgroundRatio fills adaptingLuminance, induction fills
        // both backgroundInduction and surroundFactor, and surround fills chromaticInduction.
        STANDARD_VIEWING = new ColorAppearanceModel(backgroundRatio, achromatic, induction, induction, surround, 1.0F, rgbD, luminanceFactor, (float) Math.pow(luminanceFactor, 0.25), z);
    }

    public ColorAppearanceModel(float adaptingLuminance, float achromaticWhite, float backgroundInduction, float surroundFactor, float chromaticInduction, float nonlinearity, float[] rgbWhite, float fl, float fourthRootFl, float zExponent) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticWhite = achromaticWhite;
        this.backgroundInduction = backgroundInduction;
        this.surroundFactor = surroundFactor;
        this.chromaticInduction = chromaticInduction;
        this.nonlinearity = nonlinearity;
        // The array is stored as given, so changes made to it afterwards show through this field.
        this.rgbWhite = rgbWhite;
        this.fl = fl;
        this.fourthRootFl = fourthRootFl;
        this.zExponent = zExponent;
    }
}
