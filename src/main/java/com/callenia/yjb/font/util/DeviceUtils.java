/*
 * Reads the preview's renderer choice from the SPUtils default store, where SettingsFragment
 * writes it.
 */
package com.callenia.yjb.font.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class DeviceUtils {

    public static final String KEY_RENDERER_TYPE = "renderer_type";

    /**
     * How the font preview draws a font: 1 default, 2 bitmap, 3 path, 4 canvas.
     */
    public static int getRendererType(Context context) {
        // 1, the default renderer, is used when nothing has been stored yet.
        return SPUtils.getInstance().getInt(KEY_RENDERER_TYPE, 1);
    }
}
