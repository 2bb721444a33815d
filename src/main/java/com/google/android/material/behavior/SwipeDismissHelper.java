package com.google.android.material.behavior;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Removes a swiped view by sliding it one width sideways and hiding it, when the behavior allows
 * dismissing that view.
 */
public final class SwipeDismissHelper implements AccessibilityViewCommand {
    public final SwipeDismissBehavior swipeBehavior;
    @Override
    public final boolean perform(View vw, AccessibilityViewCommand.CommandArguments arguments) {
        if (this.swipeBehavior.canSwipeDismissView(vw)) {
            final boolean isRtl = vw.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = this.swipeBehavior.swipeDirection;
            // Start-to-end in right-to-left layout, or end-to-start otherwise, slides the view
            // left; every other case slides it right.
            final boolean towardsStart = ((direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl));
            // Move the view off screen by its own width and hide it
            vw.offsetLeftAndRight(vw.getWidth() * (towardsStart ? -1 : 1));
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
