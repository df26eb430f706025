/*
 * A title-less dialog that shows a spinning indicator beside a message, with its whole layout
 * built in code rather than from a resource.
 */
package com.callenia.yjb.font.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int messageRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These are raw pixels, not dp, so the padding looks larger on low-density screens and
        // smaller on dense ones.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(messageRes);
        // Left padding only, to keep a gap between the spinner and the text.
        message.setPadding(32, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }
}
