/*
 * Hosts three tabs, home, font list and settings, in a ViewPager whose FragmentPagerAdapter reads
 * fragments from the tabs list. Tab taps, through the index stored as each tab view's tag, and
 * page swipes both go through selectTab. selectTab keeps currentTab, the tab views' selected
 * state, the fragments' onTabShow and onTabHide calls, and the pager position in step. onStart,
 * onStop and onActivityResult are forwarded to the current tab's fragment. onCreate runs app
 * initialization and analytics setup, then builds the tabs and starts the configured exit
 * interstitial; onDestroy releases the ad loader and logs whether ads are enabled.
 */
package com.callenia.yjb.font.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callenia.yjb.font.InitApp;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.ads.AdLoader;
import com.callenia.yjb.font.component.fragment.BaseFragment;
import com.callenia.yjb.font.component.fragment.FontListFragment;
import com.callenia.yjb.font.component.fragment.HomeFragment;
import com.callenia.yjb.font.component.fragment.SettingsFragment;
import com.callenia.yjb.font.online.config.AdConfig;
import com.callenia.yjb.font.util.AppInitializer;
import com.callenia.yjb.font.util.PageTracker;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private Context context;
    private TabPagerAdapter pagerAdapter;
    private ViewPager pager;
    private ArrayList<TabHolder> tabs = new ArrayList<TabHolder>();
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) passes the equality check. Until
     * then tabs.get(currentTab) throws, which the surrounding try blocks absorb.
     */
    private int currentTab = -1;
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) return;
            // The tag is the tab's index, set to 0, 1 or 2 in setupTabs; a view without an Integer
            // tag is ignored.
            Integer index = (Integer) v.getTag();
            if (index != null) selectTab(index);
        }
    };

    private class TabHolder {
        BaseFragment fragment;
        RelativeLayout tabView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // For request code 6, a missing WRITE_EXTERNAL_STORAGE grant shows a toast, opens this
        // app's system settings page and closes the activity.
        if (requestCode == 6) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwarded only to the current tab's fragment; any exception, including the index -1
            // before setup, is swallowed.
            tabs.get(currentTab).fragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Swipes route through selectTab. Its own setCurrentItem call can bring onPageSelected back
     * with the same index, and the early return in selectTab ends that loop.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectTab(position);
        }
    };

    private AdLoader adLoader = AdLoader.createInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        PageTracker.getInstance(context).onPageStart(TAG);

        AppInitializer.init(context);
        setContentView(R.layout.activity_main);

        initAnalytics();

        setupTabs();

        InitApp.isTaskStartShown = false;

    }

    private void selectTab(int index) {
        // The early return stops both repeated taps and the re-entry from onPageSelected.
        if (currentTab == index) return;
        TabHolder tab;
        for (int i = 0; i < tabs.size(); i++) {
            tab = tabs.get(i);
            if (i == index) {

                tab.fragment.onTabShow();
                tab.tabView.setSelected(true);

            } else {
                // Only the tab that was current gets onTabHide; tabs that were never shown are
                // just deselected.
                if (i == currentTab) tab.fragment.onTabHide();
                tab.tabView.setSelected(false);
            }
        }
        // currentTab is updated before setCurrentItem, so a re-entrant onPageSelected already sees
        // the new index and returns.
        currentTab = index;
        pager.setCurrentItem(index);
    }

    private void initAnalytics() {
        // Any exception from analytics or ad setup is swallowed, so startup continues.
        try {
            AnalyticsConfig.enable = false;
            MobclickAgent.setDebugMode(false);
            AdLoader.prepareAd(this);
        } catch (Exception e) {
        }
    }

    private void setupTabs() {
        pager = findViewById(R.id.pager);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        TabHolder tab;

        tab = new TabHolder();
        tab.fragment = new HomeFragment();
        tab.tabView = findViewById(R.id.layout_tab_home);
        tab.tabView.setOnClickListener(tabClickListener);
        tab.tabView.setTag(0);
        // Each fragment's position in tabs has to equal its view's tag and its pager page, since
        // getItem and selectTab both index by position.
        tabs.add(0, tab);

        tab = new TabHolder();
        tab.fragment = new FontListFragment();
        tab.tabView = findViewById(R.id.layout_tab_font);
        tab.tabView.setOnClickListener(tabClickListener);
        tab.tabView.setTag(1);
        tabs.add(1, tab);

        tab = new TabHolder();
        tab.fragment = new SettingsFragment();
        tab.tabView = findViewById(R.id.layout_tab_user);
        tab.tabView.setOnClickListener(tabClickListener);
        tab.tabView.setTag(2);
        tabs.add(2, tab);

        // Selecting home here calls its onTabShow; onStart then calls onTabShow on it again, so on
        // first start home receives it twice.
        selectTab(0);
        // Needed because tabs were filled after setAdapter, when getCount still returned 0.
        pagerAdapter.notifyDataSetChanged();

        boolean interstitialAvailable = AdConfig.getBoolean("ad_interstitial_exit_app", false);
        // The flag is 4 only when the remote config key "ad_interstitial_exit_app" is true, and 0
        // otherwise.
        adLoader.setAdFlags(interstitialAvailable ? 4 : 0);
        adLoader.showAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adLoader.release();

        AdLoader.resumeAd(this);
        // Logs "true" or "false" as the property_ads_enabled event after the loader is released.
        MobclickAgent.onEvent(context, "property_ads_enabled", AdLoader.checkAdsEnabled(this) ? "true" : "false");
        PageTracker.getInstance(context).onPageEnd(TAG);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Any key event that is not ACTION_UP is reported as handled.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a reward video is ready, Back is consumed and the activity stays open.
            if (!adLoader.isRewardVideoReady()) {
                super.onBackPressed();
                overridePendingTransition(2130771997, 2130772003);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartLoad();
        try {
            // Re-shows the current tab each time the activity starts; exceptions such as a missing
            // tab are swallowed.
            tabs.get(currentTab).fragment.onTabShow();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            // The current tab is hidden before super.onStop.
            tabs.get(currentTab).fragment.onTabHide();
        } catch (Exception e) {
        }
        super.onStop();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the tabs list, which is why setupTabs calls
            // notifyDataSetChanged after filling it.
            return tabs.size();
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the fragment instance created in setupTabs; FragmentPagerAdapter calls this
            // only for positions it has not yet attached.
            return tabs.get(index).fragment;
        }
    }

    private void onStartLoad() {
    }
}
