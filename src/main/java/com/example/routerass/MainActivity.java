/*
 * Shows four fragment pages in a swipeable pager under a row of four tab icons. onCreate reads
 * string extras from the launching intent, builds the fragments in a fixed order and gives them to
 * a pager adapter, so a fragment's list index is its page position. A tap on a tab layout reaches
 * selectTab with that layout's view id, which moves the pager and highlights the matching icon.
 * The pager also gets a PageChangeListener built with this activity. selectedTab holds the icon
 * last highlighted, so each selectTab call can clear it before marking another.
 */
package com.example.routerass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.router.ExtendStatusFragment;
import app.router.PageChangeListener;
import app.router.PagerFragmentAdapter;
import app.router.RouterSettingsFragment;
import app.router.SimStatusFragment;
import app.router.WanSettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager2 viewPager;

    public ImageView tabIcon1;

    public ImageView tabIcon2;

    public ImageView tabIcon3;

    public ImageView tabIcon4;

    /**
     * selectTab calls setSelected on this without a null check, so it must point at an icon before
     * the first call; onCreate sets it to the first icon.
     */
    public ImageView selectedTab;
    /**
     * These three are set from the intent's "loact", "temp12" and "temp34" extras in onCreate, and
     * each is null when the intent lacks that key.
     */
    public String loact;
    public String temp12;
    public String temp34;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onClick(View view) {
        // Each of the four tab layouts registers this activity as its click listener, so the id
        // passed on is one of the four tab layout ids.
        selectTab(view.getId());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light status bar flag gives dark status bar icons on this screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);
        this.viewPager = (ViewPager2) findViewById(R.id.viewpager1);
        Intent intent = getIntent();
        this.loact = intent.getStringExtra("loact");
        this.temp12 = intent.getStringExtra("temp12");
        this.temp34 = intent.getStringExtra("temp34");
        String name = intent.getStringExtra("name");
        String direct = intent.getStringExtra("direct");
        String power = intent.getStringExtra("power");
        String aqi = intent.getStringExtra("aqi");
        intent.getStringExtra("date2");
        intent.getStringExtra("temperature2");
        intent.getStringExtra("weather2");
        intent.getStringExtra("direct2");
        intent.getStringExtra("date3");
        intent.getStringExtra("temperature3");
        intent.getStringExtra("weather3");
        intent.getStringExtra("direct3");
        // This is logged at error level under the same tag as the lifecycle logs below, and a
        // missing extra prints as "null".
        Log.e("leo", this.loact + " " + this.temp12 + " " + this.temp34 + " " + name + " " + direct + " " + power + " " + aqi);
        ArrayList arrayList = new ArrayList();
        SimStatusFragment simStatusFragment = new SimStatusFragment();
        simStatusFragment.setArguments(new Bundle());
        arrayList.add(simStatusFragment);
        ExtendStatusFragment extendStatusFragment = new ExtendStatusFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("param1", "");
        extendStatusFragment.setArguments(bundle2);
        arrayList.add(extendStatusFragment);
        RouterSettingsFragment routerSettingsFragment = new RouterSettingsFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("param1", "");
        routerSettingsFragment.setArguments(bundle3);
        arrayList.add(routerSettingsFragment);
        WanSettingsFragment wanSettingsFragment = new WanSettingsFragment();
        Bundle bundle4 = new Bundle();
        // Only the last page gets a real value here: the "name" extra, which may be null, as
        // param1. The middle two pages get an empty param1, and the first page gets an empty
        // bundle.
        bundle4.putString("param1", name);
        wanSettingsFragment.setArguments(bundle4);
        arrayList.add(wanSettingsFragment);
        // The list order fixes page positions 0 to 3, which must match the positions and tab ids
        // handled in selectTab.
        this.viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), getLifecycle(), arrayList));
        // Register the page change callback on the pager
        this.viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
        ((LinearLayout) findViewById(R.id.id_tab_znjj1)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_tab_znjj2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_tab_znjj3)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_tab_znjj4)).setOnClickListener(this);
        this.tabIcon1 = (ImageView) findViewById(R.id.tab_iv_znjj1);
        this.tabIcon2 = (ImageView) findViewById(R.id.tab_iv_znjj2);
        this.tabIcon3 = (ImageView) findViewById(R.id.tab_iv_znjj3);
        this.tabIcon4 = (ImageView) findViewById(R.id.tab_iv_znjj4);
        // The pager starts on page 0, so the first icon is highlighted to match.
        this.tabIcon1.setSelected(true);
        this.selectedTab = this.tabIcon1;
    }

    /**
     * These lifecycle hooks only call through to the superclass and log the transition.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        Log.e("leo", "onRestart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e("leo", "onResume");
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.e("leo", "onStart");
    }

    // Values 0-3 are page positions and only update the tab icon; tab view ids also switch the page
    public final void selectTab(int positionOrTabId) {
        // The old icon is cleared before any branch is taken, so the branch that marks a new icon
        // leaves just that one highlighted.
        this.selectedTab.setSelected(false);
        if (positionOrTabId != 0) {
            // For example, 2 fails this test and the != 2 test below, so it lands in the final
            // else that highlights the third icon. 3 passes != 2 but fails != 3, so it skips the
            // switch and highlights the fourth icon.
            if (positionOrTabId == 1) {
                this.tabIcon2.setSelected(true);
                this.selectedTab = this.tabIcon2;
                return;
            } else if (positionOrTabId != 2) {
                if (positionOrTabId != 3) {
                    switch (positionOrTabId) {
                        case R.id.id_tab_znjj1:
                            this.viewPager.setCurrentItem(0);
                            this.tabIcon1.setSelected(true);
                            this.selectedTab = this.tabIcon1;
                            return;
                        case R.id.id_tab_znjj2:
                            this.viewPager.setCurrentItem(1);
                            this.tabIcon2.setSelected(true);
                            this.selectedTab = this.tabIcon2;
                            return;
                        case R.id.id_tab_znjj3:
                            this.viewPager.setCurrentItem(2);
                            this.tabIcon3.setSelected(true);
                            this.selectedTab = this.tabIcon3;
                            return;
                        case R.id.id_tab_znjj4:
                            this.viewPager.setCurrentItem(3);
                            // The fourth tab id breaks out of the switch and falls into the same
                            // icon update that position 3 uses below.
                            break;
                        default:
                            return;
                    }
                }
                this.tabIcon4.setSelected(true);
                this.selectedTab = this.tabIcon4;
                return;
            } else {
                this.tabIcon3.setSelected(true);
                this.selectedTab = this.tabIcon3;
                return;
            }
        }
        this.tabIcon1.setSelected(true);
        this.selectedTab = this.tabIcon1;
    }
}
