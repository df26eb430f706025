/*
 * Previews one font file passed in the "extra_font_data" string extra. onCreate builds the views,
 * shows a loading dialog, starts the configured banner ad and calls loadFont. loadFont parses the
 * file and builds and renders a FontRenderer on a background thread, choosing the subclass from
 * DeviceUtils.getRendererType. It then publishes fontItem and posts message 1 to LoadHandler on
 * the main thread, which dismisses the dialog and fills the container with sample texts in the
 * font's Typeface. fontItem doubles as the ready signal for clicks, sharing and onDestroy's
 * recycle, and the title-bar menu offers sharing through FileProvider and deletion after a
 * confirmation dialog.
 */
package com.callenia.yjb.font.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.callenia.yjb.font.InitApp;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.ads.AdLoader;
import com.callenia.yjb.font.component.dialog.MessageDialog;
import com.callenia.yjb.font.component.dialog.ProgressDialog;
import com.callenia.yjb.font.data.FontFile;
import com.callenia.yjb.font.online.config.AdConfig;
import com.callenia.yjb.font.render.BitmapFontRenderer;
import com.callenia.yjb.font.render.CanvasFontRenderer;
import com.callenia.yjb.font.render.DefaultFontRenderer;
import com.callenia.yjb.font.render.FontRenderer;
import com.callenia.yjb.font.render.PathFontRenderer;
import com.callenia.yjb.font.ui.widget.ActionBar;
import com.callenia.yjb.font.util.DeviceUtils;
import com.callenia.yjb.font.util.PageTracker;
import com.callenia.yjb.font.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LocalFontPreviewActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = LocalFontPreviewActivity.class.getSimpleName();

    /**
     * Volatile because the loader thread writes it and the main thread reads it. It stays null
     * until rendering is done, so a non-null value means fontRenderer is finished.
     */
    private volatile FontFile fontItem;
    private Context context;
    /**
     * Starts as a plain FontRenderer so the field is never null before the
     * background load replaces it.
     */
    private FontRenderer fontRenderer = new FontRenderer();

    private LinearLayout layoutContainer;
    private PopupWindow morePopup;
    private ImageButton rightButton;

    private ProgressDialog loadingDialog;

    /**
     * Created with the activity and released in onDestroy; onKeyUp also asks it whether a reward
     * video is ready.
     */
    private AdLoader adLoader = AdLoader.createInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        PageTracker.getInstance(context).onPageStart(TAG);

        setContentView(R.layout.activity_local_font_preview);

        Intent intent = getIntent();
        // The early return skips initViews and loadFont, so onDestroy then finds loadingDialog and
        // fontItem still null, and both of its checks hold.
        if (null == intent) {
            finish();
            return;
        }

        initViews();

        boolean bannerAvailable = AdConfig.getBoolean("ad_banner_local_preview", false);
        // The flag is 2 only when the remote config key "ad_banner_local_preview" is true, and 0
        // otherwise.
        adLoader.setAdFlags(bannerAvailable ? 2 : 0);
        adLoader.showAd(this);

        // Called last, because LoadHandler dismisses loadingDialog and fills layoutContainer, and
        // initViews creates both.
        loadFont(intent.getStringExtra("extra_font_data"));
    }

    @Override
    protected void onDestroy() {
        adLoader.release();
        if (loadingDialog != null) loadingDialog.dismiss();
        // The renderer is recycled here once loadFont has rendered it; one that loadFont is still
        // building is recycled by LoadHandler.
        if (fontItem != null) fontRenderer.recycle();
        super.onDestroy();
        PageTracker.getInstance(context).onPageEnd(TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(2130771997, 2130772003);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Any key event that is not ACTION_UP is reported as handled.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a reward video is ready, Back is consumed and the activity stays open.
            if (!adLoader.isRewardVideoReady()) {
                super.onBackPressed();
                overridePendingTransition(2130771997, 2130772003);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the flag that shareFont sets before it opens the chooser.
        InitApp.isTaskStartShown = false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until loading has published fontItem.
        if (fontItem == null) return;
        switch (v.getId()) {

            case R.id.tv_sample_text:
                if (fontRenderer != null) fontRenderer.play();
                break;

            case R.id.btn_edit:
                Intent intent = new Intent(LocalFontPreviewActivity.this, EditTextActivity.class);
                // EditTextActivity receives only the font file path.
                intent.putExtra("EXTRA_TTF_PATH", fontItem.getPath());
                startActivity(intent);
                overridePendingTransition(2130771998, 2130772002);
                break;

        }
    }

    private void initViews() {
        ActionBar titleBar = findViewById(R.id.title_bar);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LocalFontPreviewActivity.this.finish();
                overridePendingTransition(2130771997, 2130772003);

            }
        });
        rightButton = titleBar.addButton(R.drawable.ic_more, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showMorePopup(rightButton);
            }
        });

        this.layoutContainer = findViewById(R.id.layout_container);

        // 点击播放预览
        findViewById(R.id.tv_sample_text).setOnClickListener(this);
        // 编辑按钮
        findViewById(R.id.btn_edit).setOnClickListener(this);

        loadingDialog = new ProgressDialog(this, R.string.font_loading);
        loadingDialog.show();
    }

    /**
     * 分享
     */
    private void shareFont() {
        if (fontItem == null) return;
        String filePath = fontItem.getPath();
        if (TextUtils.isEmpty(filePath)) return;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        // The authority is the package name plus ".fileprovider", so it has to match the provider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a path
        // outside its configured roots.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set just before leaving for the chooser, and reset to false in onResume when the user
        // returns.
        InitApp.isTaskStartShown = true;
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_font)));
    }

    /**
     * 显示字体数据
     */
    private void showFontInfo() {

        if (fontItem == null) return;

        ActionBar titleBar = findViewById(R.id.title_bar);
        titleBar.titleView.setText(fontItem.fontName);

        Typeface typeface = fontItem.getTypeface();
        // Clearing the container first means a repeated call replaces the samples instead of
        // adding a second set.
        layoutContainer.removeAllViews();
        // Arguments are resource, size and top margin. The size goes through
        // TextView.setTextSize(float), so it is in sp, while the margin is raw pixels; for
        // example, app_name is drawn at 36sp, 30px below the greeting.
        addTextResource(R.string.sample_greeting, 18, 0, typeface);
        addTextResource(R.string.app_name, 36, 30, typeface);
        addTextResource(R.string.sample_poem, 18, 10, typeface);
        addTextResource(R.string.sample_title, 24, 30, typeface);
        addTextResource(R.string.sample_digits, 18, 20, typeface);
        addTextResource(R.string.sample_letters, 18, 20, typeface);
    }

    /**
     * Built when the activity instance is constructed on the main thread, so the no-argument
     * Handler handles messages on the main looper.
     */
    private Handler handler = new LoadHandler();

    /**
     * 加载字体
     */
    private void loadFont(final String fontData) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The loader thread runs at background priority so parsing and rendering compete
                // less with the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                FontFile font = new FontFile(fontData);
                font.parse();

                int rendererType = DeviceUtils.getRendererType(context);
                // Types 2, 3 and 4 pick the bitmap, path and canvas renderers; 1 and any other
                // value fall through to DefaultFontRenderer.
                switch (rendererType) {
                    case 2: {
                        fontRenderer = new BitmapFontRenderer(LocalFontPreviewActivity.this, font);
                    }
                    break;

                    case 3: {
                        fontRenderer = new PathFontRenderer(LocalFontPreviewActivity.this, font);
                    }
                    break;

                    case 4: {
                        fontRenderer = new CanvasFontRenderer(LocalFontPreviewActivity.this, font);
                    }
                    break;

                    case 1:
                    default: {
                        fontRenderer = new DefaultFontRenderer(LocalFontPreviewActivity.this, font);
                    }
                    break;
                }

                fontRenderer.render();
                // fontItem is assigned only after render returns, and the message is posted after
                // that, so the handler and every fontItem check see a finished renderer.
                fontItem = font;
                handler.sendEmptyMessage(1);

            }
        }).start();
    }

    private void showMorePopup(final View v) {
        // The popup is inflated once on first use and reused on later taps.
        if (morePopup == null) {
            morePopup = new PopupWindow(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_font_more, null, false);
            contentView.findViewById(R.id.tv_menu_share).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopup.dismiss();
                    shareFont();
                }
            });
            contentView.findViewById(R.id.tv_menu_delete).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopup.dismiss();
                    showDeleteDialog();
                }
            });
            morePopup.setContentView(contentView);
            // Outside-touchable lets a tap outside the popup dismiss it.
            morePopup.setOutsideTouchable(true);
        }
        morePopup.showAsDropDown(v);
    }


    private void addTextResource(int resourceId, int textSize, int topMargin, Typeface typeface) {
        addText(getString(resourceId), textSize, topMargin, typeface);
    }


    /**
     * 添加字体预览内容
     */
    private void addText(String content, int textSize, int topMargin, Typeface typeface) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is raw pixels, not density-scaled.
        params.topMargin = topMargin;
        textView.setLayoutParams(params);
        textView.setText(content);
        textView.setTextSize(textSize);
        textView.setTypeface(typeface);
        textView.setTextColor(context.getResources().getColor(R.color.font_preview_text));
        layoutContainer.addView(textView);
    }

    private void showDeleteDialog() {
        // The message is built from delete_font_message with the font name styled in the highlight
        // color.
        final MessageDialog dialog = new MessageDialog(this, ResourceUtils.formatString(context, R.string.delete_font_message, R.color.highlight_text, new String[]{fontItem.fontName}));
        dialog.confirmButton.setText(R.string.delete);
        dialog.confirmButton.setBackgroundResource(R.drawable.bg_button_confirm);
        dialog.cancelButton.setText(R.string.cancel);
        dialog.cancelButton.setBackgroundResource(R.drawable.bg_button_cancel);
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The font is deleted, then the activity finishes with the same exit transition as
                // Back.
                fontItem.delete(context);
                finish();
                overridePendingTransition(2130771997, 2130772003);
            }
        });
        // Not cancelable, so a touch outside does nothing, but the key listener below still
        // dismisses on Back.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Shown only while the activity is not finishing, so the dialog gets a live window.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    class LoadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Only message 1, posted by loadFont's thread, is handled; other codes are ignored.
            switch (msg.what) {

                case 1: {
                    // After onDestroy the screen shows nothing more; only the new renderer is freed.
                    if (isDestroyed()) {
                        fontRenderer.recycle();
                        break;
                    }
                    // Done on the main thread only after rendering, so the dialog from initViews
                    // stays up for the whole load.
                    loadingDialog.dismiss();
                    showFontInfo();
                }
                break;

            }
        }
    }
}
