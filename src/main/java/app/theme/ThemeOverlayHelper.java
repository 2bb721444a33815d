/*
 * Builds the context a view should inflate with when it declares a material theme overlay. The
 * overlay id is read from the view's attributes and default style. If an overlay is present and
 * not already applied, the context is wrapped with it. Any android:theme or app theme from the
 * same attributes is then layered on top, so a theme set on the view still wins over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.routerass.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayHelper {
    public static final int[] M2_THEME_ATTRS = new int[]{
            android.R.attr.theme, R.attr.theme
    };
    public static final int[] THEME_OVERLAY_ATTRS = new int[]{
            R.attr.materialThemeOverlay
    };

    public static Context createThemeOverlayContext(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        // Values resolve in obtainStyledAttributes order: XML attributes, then defStyleAttr, then
        // defStyleRes; a result of 0 means no overlay.
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayId = a.getResourceId(0, 0);
        a.recycle();
        // No new wrapper if the context is already a ContextThemeWrapper whose theme resource
        // equals this overlay id.
        boolean isThemeOverlayAlreadyApplied = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper)context).getThemeResId() == themeOverlayId;
        if (themeOverlayId != 0
                && !isThemeOverlayAlreadyApplied) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlayId);
            TypedArray ta = context.obtainStyledAttributes(attrs, M2_THEME_ATTRS);
            int id = ta.getResourceId(0, 0);
            int appThemeId = ta.getResourceId(1, 0);
            ta.recycle();
            // Fall back to the app theme attribute when android:theme is not set
            if (id == 0) {
                id = appThemeId;
            }
            if (id != 0) {
                // Passing true forces the view's own theme to override values the overlay already
                // set.
                themedContext.getTheme().applyStyle(id, true);
            }
            return themedContext;
        }

        return context;
    }
}
