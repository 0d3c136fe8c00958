/*
 * Static pass-throughs to the themed Drawable and TypedArray calls: one inflates a new drawable
 * from XML with a Theme, one reads a TypedArray's changing-configuration mask, and one inflates an
 * existing Drawable in place. Each method forwards its arguments unchanged and returns or throws
 * whatever the platform call does.
 */
package app.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableInflater {
    /**
     * The Theme overload exists only from API level 21, so this method must not be reached on
     * older levels.
     */
    public static Drawable createFromXmlInner(
            Resources resources,
            XmlPullParser xmlpullparser,
            AttributeSet attributeset,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(
                resources,
                xmlpullparser,
                attributeset,
                theme
        );
    }

    public static int getChangingConfigurations(
            TypedArray typedarray
    ) {
        return typedarray.getChangingConfigurations();
    }

    public static void inflate(
            Drawable drawable,
            Resources resources,
            XmlPullParser xmlpullparser,
            AttributeSet attributeset,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        drawable.inflate(
                resources,
                xmlpullparser,
                attributeset,
                theme
        );
    }
}
