/*
 * A screen where the user can type in a font. It builds a back bar above an EditText in code,
 * loads the font from the path in the EXTRA_TTF_PATH extra, and sets it as the EditText's
 * typeface.
 */
package com.callenia.yjb.font.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callenia.yjb.font.data.FontFile;
import com.callenia.yjb.font.ui.widget.ActionBar;

public class EditTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Passing null attrs builds the bar with no XML attributes.
        ActionBar titleBar = new ActionBar(this, null);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(titleBar);
        EditText editText = new EditText(this);
        editText.setTextSize(28);
        // This key differs from the preview's "extra_font_data", so callers must put the path
        // under exactly this one.
        FontFile font = new FontFile(getIntent().getStringExtra("EXTRA_TTF_PATH"));
        font.parse();
        editText.setTypeface(font.getTypeface());
        layout.addView(editText);
        setContentView(layout);
    }
}
