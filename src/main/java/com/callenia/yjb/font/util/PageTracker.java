/*
 * A process-wide singleton that passes page start and end events to Umeng, but only when
 * AnalyticsConfig.enable is set, so nothing is reported before analytics is switched on.
 */
package com.callenia.yjb.font.util;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class PageTracker {

    private static PageTracker instance;

    /**
     * synchronized, so that two threads calling first at the same time still share one instance.
     */
    public static synchronized PageTracker getInstance(Context context) {
        if (instance == null) instance = new PageTracker();
        return instance;
    }

    public void onPageStart(String page) {
        if (AnalyticsConfig.enable) MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(String page) {
        if (AnalyticsConfig.enable) MobclickAgent.onPageEnd(page);
    }
}
