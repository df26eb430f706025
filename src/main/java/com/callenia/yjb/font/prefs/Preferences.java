/*
 * Static boolean access to a private SharedPreferences file named after the app's package, used
 * for flags such as the launch screen's agreement.
 */
package com.callenia.yjb.font.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
