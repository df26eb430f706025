/*
 * Stand-in for the ad SDK's loader, which is not rebuilt here: no ads are served. No splash or
 * reward video is ever shown or ready, and ads are not enabled; the other calls do nothing.
 */
package com.callenia.yjb.font.ads;

import android.app.Activity;
import android.content.Context;

public class AdLoader {

    public static AdLoader createInstance() {
        return new AdLoader();
    }

    public static boolean showStartSplash(Activity activity) {
        return false;
    }

    public static void prepareAd(Activity activity) {
    }

    public static void resumeAd(Activity activity) {
    }

    public static boolean checkAdsEnabled(Activity activity) {
        return false;
    }

    public void initSdk(Context context) {
    }

    public void setAdFlags(int flags) {
    }

    public void showAd(Activity activity) {
    }

    public boolean isRewardVideoReady() {
        return false;
    }

    public void release() {
    }
}
