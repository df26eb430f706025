/*
 * Wraps the path of one font file. parse() derives a display name from the file name and loads the
 * Typeface, so fontName and getTypeface() stay null until parse has run.
 */
package com.callenia.yjb.font.data;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class FontFile {

    public String fontName;

    private final String path;
    private Typeface typeface;

    public FontFile(String path) {
        this.path = path;
    }

    /**
     * Reads the file; slow, so callers run it off the UI thread.
     */
    public void parse() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot whole; "Sample.ttf" gives "Sample" and
        // "a.b.otf" gives "a.b".
        fontName = dot > 0 ? name.substring(0, dot) : name;
        typeface = Typeface.createFromFile(path);
    }

    public String getPath() {
        return path;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean delete(Context context) {
        return new File(path).delete();
    }
}
