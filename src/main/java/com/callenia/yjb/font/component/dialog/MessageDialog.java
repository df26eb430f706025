/*
 * A title-less dialog built from the dialog_message layout that shows one message above a confirm
 * and a cancel button. The views are looked up once in the constructor, and callers attach their
 * own click listeners to the public buttons before showing it.
 */
package com.callenia.yjb.font.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.callenia.yjb.font.R;

public class MessageDialog extends Dialog {

    public Button confirmButton;
    public Button cancelButton;
    private TextView titleView;

    public MessageDialog(Context context, int messageRes) {
        // getText keeps any styling spans in the string resource, which a plain getString would
        // drop.
        this(context, context.getText(messageRes));
    }

    public MessageDialog(Context context, CharSequence message) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.tv_dialog_title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
    }

    /**
     * Writes into the layout's own title view, since the window title bar is hidden by
     * FEATURE_NO_TITLE.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
