/*
 * The font tab lists the .ttf and .otf files in the app's font folder in sorted order and opens
 * the preview for the file that is tapped. The list is rebuilt on resume and on tab show, but only
 * once the storage permission is granted. Before that, it asks MainActivity to request the
 * permission.
 */
package com.callenia.yjb.font.component.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.ui.activity.LocalFontPreviewActivity;
import com.callenia.yjb.font.util.AppInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FontListFragment extends BaseFragment {

    /**
     * Kept parallel to the adapter: entry i here is the file behind row i, which is what the click
     * handler relies on.
     */
    private final List<File> fonts = new ArrayList<File>();
    /**
     * Null until onCreateView runs; showFonts returns early while it is null, because tab hooks
     * can fire before the view exists.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        ListView listView = new ListView(getContext());
        TextView emptyView = new TextView(getContext());
        emptyView.setText(R.string.font_list_empty);
        emptyView.setGravity(Gravity.CENTER);
        layout.addView(listView);
        layout.addView(emptyView);
        // The empty view also shows when the folder cannot be listed, because showFonts clears the
        // adapter before returning.
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LocalFontPreviewActivity.class);
                // The preview reads the path under this key, and the preview tests use the same
                // key.
                intent.putExtra("extra_font_data", fonts.get(position).getPath());
                startActivity(intent);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up files that changed while another screen was open, such as
        // a font deleted from the preview.
        if (isGranted()) showFonts();
    }

    /**
     * Reading the folder needs the storage permission: without it, MainActivity asks with request
     * code 6 and handles the answer.
     */
    @Override
    public void onTabShow() {
        if (getActivity() == null) return;
        if (isGranted()) {
            showFonts();
        } else {
            // Request code 6 is the one MainActivity answers.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        }
    }

    private boolean isGranted() {
        return PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showFonts() {
        if (adapter == null) return;
        // Clearing both lists first keeps repeat calls from adding duplicate rows and keeps the
        // two lists aligned.
        fonts.clear();
        adapter.clear();
        File[] files = AppInitializer.getFontDir(getContext()).listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and the list then
        // stays empty.
        if (files == null) return;
        // File order compares whole paths, which within one folder means case-sensitive name
        // order, so "Zeta.ttf" comes before "alpha.ttf".
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing with Locale.ROOT makes "A.TTF" match without locale-specific case
            // rules; the row still shows the name's original case.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                fonts.add(file);
                adapter.add(file.getName());
            }
        }
    }
}
