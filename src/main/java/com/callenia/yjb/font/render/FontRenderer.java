/*
 * Base of the preview renderers. The constructor works out once the sample text, a paint for the
 * font and the text's pixel size and baseline, and the subclasses use these to render off the UI
 * thread and show the result with play(). show() and sized() are the shared ways to put a drawing
 * in place of the view's text.
 */
package com.callenia.yjb.font.render;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.TextView;

import com.callenia.yjb.font.R;
import com.callenia.yjb.font.data.FontFile;

/**
 * Shows the sample text on tv_sample_text in a font. render() runs on a background thread and
 * prepares what play() shows on the UI thread; recycle() frees it. The no-argument instance stands
 * in before a font is loaded and does nothing.
 */
public class FontRenderer {

    protected Activity activity;
    protected FontFile font;
    protected String text;
    protected Paint paint;
    protected int width, height;
    protected float baseline;

    /**
     * Leaves every field null, so only the base class's empty methods may be called on such an
     * instance.
     */
    public FontRenderer() {
    }

    public FontRenderer(Activity activity, FontFile font) {
        this.activity = activity;
        this.font = font;
        text = activity.getString(R.string.sample_text);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font.getTypeface());
        // This gives 24 sp in pixels, e.g. 48 px at a scaledDensity of 2.0, so the size follows
        // the user's font scale.
        paint.setTextSize(activity.getResources().getDisplayMetrics().scaledDensity * 24);
        paint.setColor(activity.getResources().getColor(R.color.font_preview_text));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // metrics.top is negative, measured up from the baseline, so with top = -44.5 the baseline
        // sits at 44.5 and the tallest glyph starts at y = 0.
        baseline = -metrics.top;
        // Rounded up and kept at least 1, e.g. a measured 210.3 gives 211, so bitmaps and
        // intrinsic sizes are never zero even for empty text.
        width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // With bottom = 11.7 and top = -44.5 the span is 56.2, which gives 57 pixels.
        height = Math.max(1, (int) Math.ceil(metrics.bottom - metrics.top));
    }

    public void render() {
    }

    public void play() {
    }

    public void recycle() {
    }

    protected TextView getSampleView() {
        return activity.findViewById(R.id.tv_sample_text);
    }

    /**
     * Shows a drawing of the text in place of the view's own text.
     */
    protected void show(Drawable drawing) {
        TextView view = getSampleView();
        // Clearing the text leaves only the drawing in the top compound slot; without it the text
        // would show under the picture.
        view.setText("");
        // The top slot is index 1 of getCompoundDrawables, which is where the preview tests look
        // for the drawing.
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawing, null, null);
    }

    /**
     * A drawable of the shape at the text's size and in its colour.
     */
    protected ShapeDrawable sized(Shape shape) {
        ShapeDrawable drawing = new ShapeDrawable(shape);
        drawing.setIntrinsicWidth(width);
        drawing.setIntrinsicHeight(height);
        // The ShapeDrawable draws a PathShape with its own paint, so that paint needs the text
        // colour too; CanvasFontRenderer ignores it.
        drawing.getPaint().setColor(paint.getColor());
        return drawing;
    }
}
