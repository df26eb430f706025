/*
 * render() draws the sample text into a new bitmap the size of the measured text, play() shows
 * that bitmap on the sample view, and recycle() frees its pixels.
 */
package com.callenia.yjb.font.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.callenia.yjb.font.data.FontFile;

/**
 * Draws the text with the font into a Bitmap and shows the picture.
 */
public class BitmapFontRenderer extends FontRenderer {

    private Bitmap bitmap;

    public BitmapFontRenderer(Activity activity, FontFile font) {
        super(activity, font);
    }

    @Override
    public void render() {
        // ARGB_8888 uses 4 bytes a pixel, so a 300×40 text box costs 48,000 bytes; the base class
        // keeps both sizes at least 1, so creating the bitmap does not fail on empty text.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, baseline, paint);
    }

    @Override
    public void play() {
        show(new BitmapDrawable(activity.getResources(), bitmap));
    }

    @Override
    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        // After this, play must not run again until render has made a new bitmap.
        bitmap = null;
    }
}
