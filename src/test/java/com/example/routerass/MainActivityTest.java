package com.example.routerass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.router.PagerFragmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private RouterStub router;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        LoopbackGateway.set();
        router = new RouterStub(RouterStub.DEFAULT_PORT).start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopRouter() {
        router.close();
    }

    /** Shows page {@code position} as its tab does, which resumes it, and returns its view. */
    private View page(int position) {
        main.findViewById(new int[]{R.id.id_tab_znjj1, R.id.id_tab_znjj2, R.id.id_tab_znjj3, R.id.id_tab_znjj4}[position])
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((PagerFragmentAdapter) main.viewPager.getAdapter()).fragments.get(position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithAllFourPagesInflated() {
        int[] anyViewOfPage = {R.id.simstate_2, R.id.wanstatevalue, R.id.wifisetbt, R.id.wan_dropdown};
        for (int i = 0; i < 4; i++) {
            assertNotNull(page(i).findViewById(anyViewOfPage[i]));
        }
    }

    @Test
    public void tabsShowTheirPageAndSwipingSelectsItsIcon() {
        View[] icons = {main.tabIcon1, main.tabIcon2, main.tabIcon3, main.tabIcon4};
        for (int shown : new int[]{2, 0, 3, 1}) {
            page(shown);
            assertEquals(shown, main.viewPager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == shown, icons[i].isSelected());
            }
        }
        main.viewPager.beginFakeDrag();
        main.viewPager.fakeDragBy(-main.viewPager.getWidth() * 0.8f);
        main.viewPager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(true, main.tabIcon3.isSelected());
        assertEquals(false, main.tabIcon2.isSelected());
    }

    @Test
    public void simStatusPageShowsRouterMainStatus() {
        View sim = page(0);
        assertEquals("存在", text(sim, R.id.simstate_2));
        assertEquals("已联网", text(sim, R.id.connectstate_2));
        assertEquals("80%", text(sim, R.id.ltesignal_2));
        assertEquals("4G-Router", text(sim, R.id.ssidvalue));
        assertEquals("127.0.0.1", text(sim, R.id.gatawayvalue));
    }

    @Test
    public void extendStatusPageShowsRouterExtendedStatus() {
        View extend = page(1);
        assertEquals("1", text(extend, R.id.connectcntvalue));
        assertEquals("已打开，使用DHCP", text(extend, R.id.wanstatevalue));
        assertEquals("关闭", text(extend, R.id.autorestartvalue));
        assertEquals("12345678", text(extend, R.id.wifipwdvalue));
        assertEquals("00:11:22:33:44:55", text(extend, R.id.macaddrvalue));
    }

    @Test
    public void routerSettingsChangeSsidAndWifiPassword() {
        setWifi("家里的WiFi", "pass\"word");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("家里的WiFi", text(page(0), R.id.ssidvalue));
        assertEquals("pass\"word", text(page(1), R.id.wifipwdvalue));
    }

    private void setWifi(String ssid, String password) {
        View settings = page(2);
        ((EditText) settings.findViewById(R.id.ssidedit)).setText(ssid);
        ((EditText) settings.findViewById(R.id.wifipwdedit)).setText(password);
        settings.findViewById(R.id.wifisetbt).performClick();
    }

    private void setPppoe(String user, String password) {
        View wan = page(3);
        ((EditText) wan.findViewById(R.id.pppoeuservalue)).setText(user);
        ((EditText) wan.findViewById(R.id.pppoepwdvalue)).setText(password);
        wan.findViewById(R.id.pppoesetbt).performClick();
    }

    private void setWanProto(int position) {
        View wan = page(3);
        ((Spinner) wan.findViewById(R.id.wan_dropdown)).setSelection(position);
        wan.findViewById(R.id.wansetvaluebt).performClick();
    }

    @Test
    public void wanSettingsShowAndChangeRouterWanAndFactoryReset() {
        setPppoe("user@isp", "secret");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        setWanProto(2);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        page(0);
        View wan = page(3);
        assertEquals("user@isp", text(wan, R.id.pppoeuservalue));
        assertEquals("secret", text(wan, R.id.pppoepwdvalue));
        assertEquals("pppoe", ((Spinner) wan.findViewById(R.id.wan_dropdown)).getSelectedItem());

        wan.findViewById(R.id.factorysetbt).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        page(0);
        wan = page(3);
        assertEquals("", text(wan, R.id.pppoeuservalue));
        assertEquals("dhcp", ((Spinner) wan.findViewById(R.id.wan_dropdown)).getSelectedItem());
    }

    @Test
    public void wanStateLabelForEachProtocol() {
        String[] labels = {"关闭", "已打开，使用DHCP", "已打开，使用PPPOE"};
        for (int proto = 0; proto < 3; proto++) {
            setWanProto(proto);
            assertEquals(labels[proto], text(page(1), R.id.wanstatevalue));
        }
    }

    @Test
    public void overLongValuesToastTheirFailureAndSendNothing() {
        String sixteenBytes = "0123456789abcdef", sixChinese = "六个汉字六字";
        setWifi(sixteenBytes, "ok");
        assertEquals("失败,SSID长度不对", ShadowToast.getTextOfLatestToast());
        setWifi("ok", sixChinese);
        assertEquals("失败,wifi密码长度不对", ShadowToast.getTextOfLatestToast());
        setPppoe("ok", sixteenBytes);
        assertEquals("失败,wifi密码长度不对", ShadowToast.getTextOfLatestToast());
        setPppoe(sixChinese, "ok");
        assertEquals("失败,SSID长度不对", ShadowToast.getTextOfLatestToast());
        assertEquals("4G-Router", text(page(0), R.id.ssidvalue));
        assertEquals("12345678", text(page(1), R.id.wifipwdvalue));
        page(0);
        assertEquals("", text(page(3), R.id.pppoeuservalue));
    }

    @Test
    public void withoutRouterPagesBlankAndActionsFail() {
        page(1);
        View sim = page(0);
        router.close();
        controller.pause().resume();
        assertEquals("", text(sim, R.id.simstate_2));
        assertEquals("", text(sim, R.id.ltesignal_2));
        assertEquals("", text(page(1), R.id.wanstatevalue));
        assertEquals("", text(page(1), R.id.connectcntvalue));
        setWifi("ssid", "password");
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        setWanProto(2);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        setPppoe("user", "password");
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        page(3).findViewById(R.id.factorysetbt).performClick();
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }
}
