/*
 * Locates the app's font folder and creates it at start-up.
 */
package com.callenia.yjb.font.util;

import android.content.Context;

import java.io.File;

public class AppInitializer {

    /**
     * The folder that holds the user's font files; the font tab lists it and the FileProvider
     * (res/xml/font_paths.xml) shares from it.
     */
    public static File getFontDir(Context context) {
        // An app-specific folder on external storage that is removed on uninstall;
        // getExternalFilesDir returns null when that storage is unavailable.
        return context.getExternalFilesDir("fonts");
    }

    public static void init(Context context) {
        File dir = getFontDir(context);
        // The mkdirs result is ignored, and a folder that already exists is left as is.
        if (dir != null) dir.mkdirs();
    }
}
