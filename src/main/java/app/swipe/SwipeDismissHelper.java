package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import f0.o_2;
import f0.t_2;

import g0.d_2;

import java.util.WeakHashMap;

/**
 * Removes a swiped view by sliding it one width sideways and hiding it, when the behavior allows
 * dismissing that view.
 */
public final class SwipeDismissHelper implements d_2 {
    public final SwipeDismissBehavior swipeBehavior;
    @Override
    public final boolean a(View vw) {
        if (this.swipeBehavior.canSwipeDismissView(vw)) {
            final WeakHashMap<View, t_2> map = o_2.a;
            // Layout direction 1 is right-to-left.
            final boolean isRtl = vw.getLayoutDirection() == 1;
            int direction = this.swipeBehavior.c;
            // Direction 0 in right-to-left layout, or 1 in left-to-right layout, slides the view
            // left; every other case slides it right.
            final int towardsStart = ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) ? 1 : 0;
            // Move the view off screen by its own width and hide it
            vw.offsetLeftAndRight(vw.getWidth() * (towardsStart != 0 ? -1 : 1));
            vw.setAlpha(0.0f);
            return true;
        }
        // A refused view is left where it is and reports false.
        return false;
    }
    public SwipeDismissHelper(final SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
    }
}
