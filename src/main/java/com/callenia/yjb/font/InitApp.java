/*
 * Application subclass that gives the Blankj utility library its application at process start, so
 * that Utils.getApp() in initUM and the library helpers used across the app have a context; Umeng
 * starts only when initUM is called.
 */
package com.callenia.yjb.font;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;

public class InitApp extends Application {

    /**
     * Static, so it keeps its value across activities; the launch tests read it to tell whether
     * the SDK start path ran.
     */
    public static boolean isTaskStartShown;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    /**
     * Starts Umeng analytics. The app key and channel are read by Umeng from the manifest's
     * UMENG_APPKEY and UMENG_CHANNEL meta-data; without a key Umeng stays off.
     */
    public static void initUM() {
        UMConfigure.init(Utils.getApp(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
