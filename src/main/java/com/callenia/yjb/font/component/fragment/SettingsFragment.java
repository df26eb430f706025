/*
 * The settings tab builds a radio group with one button per entry of the renderers array. It
 * checks the stored renderer type, and each new choice is written straight to the SPUtils store
 * under KEY_RENDERER_TYPE. DeviceUtils.getRendererType reads that value back the next time a
 * preview opens.
 */
package com.callenia.yjb.font.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SPUtils;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.util.DeviceUtils;

/**
 * Chooses how the font preview draws a font; the button ids are the renderer types 1 to 4.
 */
public class SettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup group = new RadioGroup(getContext());
        group.setPadding(32, 32, 32, 32);
        String[] names = getResources().getStringArray(R.array.renderers);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 so that the array order maps onto the renderer numbers, e.g. the
            // third name gets id 3, which means path.
            button.setId(i + 1);
            button.setText(names[i]);
            group.addView(button);
        }
        // The stored value is checked before the listener is attached, so this initial check does
        // not write back to the preferences.
        group.check(DeviceUtils.getRendererType(getContext()));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Saved at once; an open preview keeps its renderer, and the choice takes effect
                // on the next preview that opens.
                SPUtils.getInstance().put(DeviceUtils.KEY_RENDERER_TYPE, checkedId);
            }
        });
        return group;
    }
}
