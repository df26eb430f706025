/*
 * render() turns the sample text into its outline path in the font, and play() shows that outline
 * as a shape the size of the text.
 */
package com.callenia.yjb.font.render;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

import com.callenia.yjb.font.data.FontFile;

/**
 * Takes the outline of the text in the font and shows it as a shape.
 */
public class PathFontRenderer extends FontRenderer {

    private Path path;

    public PathFontRenderer(Activity activity, FontFile font) {
        super(activity, font);
    }

    @Override
    public void render() {
        path = new Path();
        // Uses the same origin and baseline as drawText, so the outline fits the width×height box
        // worked out in the base class.
        paint.getTextPath(text, 0, text.length(), 0, baseline, path);
    }

    @Override
    public void play() {
        // The shape's standard size equals the drawable's intrinsic size, so the path is drawn at
        // 1:1 scale.
        show(sized(new PathShape(path, width, height)));
    }

    @Override
    public void recycle() {
        path = null;
    }
}
