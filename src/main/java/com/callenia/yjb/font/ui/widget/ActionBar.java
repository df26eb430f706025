/*
 * A horizontal title bar built in code. It holds a back button on the left and a single-line title
 * that fills the remaining width, and addButton appends icon buttons in call order. Callers attach
 * the back action themselves.
 */
package com.callenia.yjb.font.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.yjb.font.R;

public class ActionBar extends LinearLayout {

    public Button backButton;
    public TextView titleView;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        backButton.setText(R.string.back);
        addView(backButton);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        // Width 0 with weight 1 lets the title take all space left between the back button and any
        // icon buttons, which pushes the icons to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Each button is added at the end, so the last one added is the bar's last child; the preview
     * tests find the menu button that way.
     */
    public ImageButton addButton(int iconRes, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }
}
