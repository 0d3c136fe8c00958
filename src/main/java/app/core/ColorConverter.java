/*
 * Colour math helpers. One blends an ARGB colour over another, channel by channel, using the
 * standard over operator. The other converts CIE XYZ coordinates to an sRGB colour.
 */
package app.core;

import android.graphics.Color;

public abstract class ColorConverter {
    public static final int TRANSPARENT;

    static {
        TRANSPARENT = 0;
        new ThreadLocal<>();
    }

    // Blends one channel of a foreground color over a background color.
    public static final int blendChannel(int foregroundChannel, int foregroundAlpha, int backgroundChannel, int backgroundAlpha, int alpha) {
        // A result alpha of 0 is fully transparent, so the channel is 0; this also keeps the
        // division below from dividing by zero.
        if (alpha == 0) {
            return 0;
        }
        // Weights the foreground by its alpha and the background by its remaining share, then
        // normalises by the result alpha. For example, a foreground of 255 at alpha 128 over a
        // background of 0 at alpha 255, with result alpha 255, gives (127*0 +
        // 128*255*255)/(255*255) = 128.
        return (((255 - foregroundAlpha) * (backgroundChannel * backgroundAlpha)) + (foregroundAlpha * foregroundChannel * 255)) / (alpha * 255);
    }

    public static final int compositeColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        // The result alpha is 255 minus the product of both transparencies. For example, a
        // foreground alpha of 128 over a background alpha of 0 gives 255 - (127*255)/255 = 128.
        int alpha = 255 - (((255 - foregroundAlpha) * (255 - backgroundAlpha)) / 255);
        return Color.argb(alpha, blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha), blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha), blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    public static final int xyzToColor(double x, double y, double z) {
        // X, Y and Z are taken on a 0..100 scale. The matrix yields linear sRGB, and dividing by
        // 100 brings it to 0..1.
        double red = ((x * 3.2406d) + ((-1.5372d) * y) + ((-0.4986d) * z)) / 100.0d;
        double green = ((x * (-0.9689d)) + (y * 1.8758d) + (z * 0.0415d)) / 100.0d;
        double blue = ((x * 0.0557d) + ((-0.204d) * y) + (z * 1.057d)) / 100.0d;
        // This is sRGB gamma encoding: linear values above 0.0031308 use 1.055*v^(1/2.4) - 0.055,
        // and smaller values use a straight 12.92 slope.
        double redGamma = red > 0.0031308d ? (Math.pow(red, 0.4166666666666667d) * 1.055d) - 0.055d : red * 12.92d;
        double greenGamma = green > 0.0031308d ? (Math.pow(green, 0.4166666666666667d) * 1.055d) - 0.055d : green * 12.92d;
        double blueGamma = blue > 0.0031308d ? (Math.pow(blue, 0.4166666666666667d) * 1.055d) - 0.055d : blue * 12.92d;
        // Each channel is scaled to 0..255, rounded and clamped, since XYZ input outside the gamut
        // can give values below 0 or above 1.
        return Color.rgb(Math.max(0, Math.min((int) Math.round(redGamma * 255.0d), 255)), Math.max(0, Math.min((int) Math.round(greenGamma * 255.0d), 255)), Math.max(0, Math.min((int) Math.round(blueGamma * 255.0d), 255)));
    }
}
