/*
 * Needs no render or recycle step: play() only sets the font's Typeface on the sample view, which
 * keeps its own text.
 */
package com.callenia.yjb.font.render;

import android.app.Activity;

import com.callenia.yjb.font.data.FontFile;

/**
 * Lets the TextView draw the text itself in the font's Typeface.
 */
public class DefaultFontRenderer extends FontRenderer {

    public DefaultFontRenderer(Activity activity, FontFile font) {
        super(activity, font);
    }

    @Override
    public void play() {
        getSampleView().setTypeface(font.getTypeface());
    }
}
