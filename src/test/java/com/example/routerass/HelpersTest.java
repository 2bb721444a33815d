package com.example.routerass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.Lifecycle;

import app.theme.ThemeOverlayHelper;
import app.ui.LifecycleActivity;

import com.example.routerass.tools.CustomActionBar;
import com.example.routerass.tools.CustomWhiteActionBar;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.behavior.SwipeDismissHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void loginHeaderBarShowsTitleAndSearchAndBackFinishes() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CustomActionBar bar = login.findViewById(R.id.actionbar);
        assertEquals(login.getString(R.string.app_name), bar.titleView.getText().toString());
        bar.setStyle((String) null);
        assertEquals(login.getString(R.string.app_name), bar.titleView.getText().toString());
        bar.setStyle("标题");
        assertEquals("标题", bar.titleView.getText().toString());
        assertEquals(View.GONE, bar.searchLayout.getVisibility());
        bar.setStyle(true);
        bar.setStyle(false);
        assertEquals(View.VISIBLE, bar.searchLayout.getVisibility());
        bar.backButton.performClick();
        assertTrue(login.isFinishing());
        bar.setStyleNoBack(null);
        assertEquals(View.GONE, bar.backButton.getVisibility());
        assertEquals("标题", bar.titleView.getText().toString());
    }

    @Test
    public void mainHeaderBarShowsTitleAndBackFinishes() {
        LoopbackGateway.set();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomWhiteActionBar bar = main.findViewById(R.id.actionbar);
        assertEquals(main.getString(R.string.app_name), bar.titleView.getText().toString());
        bar.setStyle(true);
        assertEquals(View.VISIBLE, bar.searchLayout.getVisibility());
        bar.backButton.performClick();
        assertTrue(main.isFinishing());
        bar.setStyleNoBack("标题");
        assertEquals(View.GONE, bar.backButton.getVisibility());
        assertEquals("标题", bar.titleView.getText().toString());
    }

    @Test
    public void swipeDismissSlidesAllowedViewOneWidthTowardItsDirection() {
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        int[][] directionAndLeft = {{SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, 100},
                {SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, -100}};
        for (int[] expected : directionAndLeft) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.layout(0, 0, 100, 10);
            behavior.setSwipeDirection(expected[0]);
            assertTrue(new SwipeDismissHelper(behavior).perform(view, null));
            assertEquals(expected[1], view.getLeft());
            assertEquals(0f, view.getAlpha(), 0f);
        }
    }

    @Test
    public void swipeDismissLeavesRefusedViewAlone() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 10);
        SwipeDismissBehavior<View> refusing = new SwipeDismissBehavior<View>() {
            @Override
            public boolean canSwipeDismissView(View v) {
                return false;
            }
        };
        assertFalse(new SwipeDismissHelper(refusing).perform(view, null));
        assertEquals(0, view.getLeft());
        assertEquals(1f, view.getAlpha(), 0f);
    }

    @Test
    public void themeOverlayWrapsContextOnlyWhenAttributesNameOne() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet withOverlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context themed = ThemeOverlayHelper.createThemeOverlayContext(context, withOverlay, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) themed).getThemeResId());
        assertSame(themed, ThemeOverlayHelper.createThemeOverlayContext(themed, withOverlay, 0, 0));
        assertSame(context, ThemeOverlayHelper.createThemeOverlayContext(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void lifecycleActivityReportsStatesAndDispatchesKeys() {
        ActivityController<LifecycleActivity> controller = Robolectric.buildActivity(LifecycleActivity.class).setup();
        LifecycleActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().saveInstanceState(new Bundle());
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
    }
}
