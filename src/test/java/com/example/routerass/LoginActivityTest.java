package com.example.routerass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private RouterStub router;

    @Before
    public void startRouter() throws Exception {
        LoopbackGateway.set();
        router = new RouterStub(RouterStub.DEFAULT_PORT).start();
    }

    @After
    public void stopRouter() {
        router.close();
    }

    private static LoginActivity openFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static LoginActivity logIn(String password) {
        LoginActivity activity = openFromLauncher();
        activity.password.setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensMainScreenWithExtras() {
        LoginActivity activity = logIn("admin");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getExtras().size());
    }

    @Test
    public void wrongOrEmptyPasswordToastsPasswordMessage() {
        for (String password : new String[]{"wrong", ""}) {
            LoginActivity activity = logIn(password);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败，密码不对"));
        }
    }

    @Test
    public void noRouterToastsNotConnected() {
        router.close();
        LoginActivity activity = logIn("admin");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败，未连接到路由器"));
    }

    @Test
    public void touchOutsideFocusedPasswordClearsFocusAndHidesKeyboard() {
        LoginActivity activity = openFromLauncher();
        activity.password.requestFocus();
        shadowOf(activity).setCurrentFocus(activity.password);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(activity.password, 0);
        int[] at = new int[2];
        activity.password.getLocationInWindow(at);
        float insideX = at[0] + activity.password.getWidth() / 2f, insideY = at[1] + activity.password.getHeight() / 2f;
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, insideX, insideY, 0));
        assertTrue(activity.password.hasFocus() && shadowOf(keyboard).isSoftInputVisible());
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, insideX, at[1] + activity.password.getHeight() + 50, 0));
        assertFalse(activity.password.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
