/*
 * Static wrappers that forward a tint colour, tint list or tint mode straight to the Drawable's
 * own setters; the drawable must be non-null.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableTintHelper {
    public static void applyTint(int color, Drawable d) {
            d.setTint(color);
    }

    public static void applyTintList(Drawable d, ColorStateList colorStateList) {
        d.setTintList(colorStateList);
    }

    public static void applyTintMode(Drawable d, PorterDuff.Mode mode) {
        d.setTintMode(mode);
    }
}
