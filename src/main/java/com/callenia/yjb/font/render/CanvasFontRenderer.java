/*
 * Prepares nothing in render(). The drawable it shows draws the text afresh on the UI thread each
 * time the view is drawn, using the renderer's own paint.
 */
package com.callenia.yjb.font.render;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.callenia.yjb.font.data.FontFile;

/**
 * Shows a drawable that draws the text with the font on whatever Canvas it is given.
 */
public class CanvasFontRenderer extends FontRenderer {

    public CanvasFontRenderer(Activity activity, FontFile font) {
        super(activity, font);
    }

    @Override
    public void play() {
        show(sized(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint shapePaint) {
                // Uses the renderer's paint, which carries the typeface, size and colour, and
                // ignores the shape's paint.
                canvas.drawText(text, 0, baseline, paint);
            }
        }));
    }
}
