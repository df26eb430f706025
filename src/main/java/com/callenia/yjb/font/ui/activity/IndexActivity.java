/*
 * Decides on launch whether to show the consent screen or go straight on. If the stored
 * "papers_agreed" flag is already true, it opens MainActivity at once. Otherwise it shows the
 * disclaimer, two underlined links that open WebPageActivity, and two checkboxes. OK with both
 * boxes checked stores the flag and requests storage permission, and both the granted and denied
 * outcomes go to onPermissionResult. The activity is subscribed to the default EventBus from
 * onCreate until onDestroy, and a "1" string event also opens MainActivity, which matters when a
 * splash ad keeps it from calling goToMain itself.
 */
package com.callenia.yjb.font.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.callenia.yjb.font.InitApp;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.ads.AdLoader;
import com.callenia.yjb.font.component.dialog.MessageDialog;
import com.callenia.yjb.font.prefs.Preferences;
import com.callenia.yjb.font.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页
 */
public class IndexActivity extends AppCompatActivity {


    private Context appContext;
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // Registration comes before the consent check, so even the fast path, where goToMain
        // finishes at once, stays subscribed until onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The default of false means a fresh install or cleared data always shows the consent
        // screen.
        boolean isAgreed = Preferences.getBoolean(getApplicationContext(), "papers_agreed", false);
        if (!isAgreed) {
            setContentView(R.layout.activity_index);

            TextView textView = findViewById(R.id.tv_disclaimer);
            // The disclaimer string is a format whose two arguments are the privacy policy and
            // terms of service titles.
            textView.setText(appContext.getString(R.string.disclaimer, appContext.getString(R.string.privacy_policy), appContext.getString(R.string.terms_of_service)));
            // 下划线
            TextView tvPrivacy = findViewById(R.id.tv_privacy);
            tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, WebPageActivity.class);
                    intent.putExtra("extra_url", "http://www.fontsite.example/wp-content/uploads/privacy_policy_yjb_font.html");
                    startActivity(intent);
                }
            });
            TextView tvTerms = findViewById(R.id.tv_terms);
            tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, WebPageActivity.class);
                    intent.putExtra("extra_url", "http://www.fontsite.example/wp-content/uploads/terms_service_yjb_font.html");
                    startActivity(intent);
                }
            });
            CheckBox cbPrivacy = findViewById(R.id.checkbox_privacy);
            // Both boxes start unchecked each time the screen is built, so consent has to be given
            // by ticking them.
            cbPrivacy.setChecked(false);
            CheckBox cbAgree = findViewById(R.id.checkbox_agree);
            cbAgree.setChecked(false);
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boxes are looked up again at click time, and both must be checked; one
                    // checked box alone leads to the dialog branch.
                    CheckBox cb1 = findViewById(R.id.checkbox_privacy);
                    CheckBox cb2 = findViewById(R.id.checkbox_agree);
                    if (cb1.isChecked() && cb2.isChecked()) {
                        // The flag is saved before the permission request, so the next launch
                        // skips consent whatever the permission outcome is.
                        Preferences.putBoolean(getApplicationContext(), "papers_agreed", true);
                        requestPermission();
                    } else {
                        final MessageDialog dialog1 = new MessageDialog(IndexActivity.this, R.string.disclaimer_not_agreed);
                        dialog1.setTitle(R.string.dialog_title);
                        dialog1.getConfirmButton().setText(R.string.dialog_got_it);
                        dialog1.getCancelButton().setVisibility(View.GONE);
                        dialog1.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        // The dialog is shown only while the activity is not finishing, because
                        // showing it on a finishing activity's window would fail.
                        if (!isFinishing()) {
                            dialog1.show();
                        }
                    }
                }
            });
        } else {
            this.goToMain();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adLoader is created lazily in getAdLoader, only on the first-permission path, so it can
        // still be null here.
        if (adLoader != null) adLoader.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on first use; only onPermissionResult's first-request branch calls this.
     */
    private AdLoader getAdLoader() {
        if (adLoader == null) {
            adLoader = AdLoader.createInstance();
        }
        return adLoader;
    }

    private void goToMain() {
        Intent intent = new Intent(IndexActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        AppLogger.log("application", "initPermission");
        // Both callbacks lead to onPermissionResult, so a denial still lets startup continue.
        PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{PermissionConstants.STORAGE});
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onDenied() {
                onPermissionResult(false);
                AppLogger.log("permission ttad", "onDenied");
            }

            @Override
            public void onGranted() {
                onPermissionResult(true);

            }
        });
        permissionUtils.request();
    }

    /**
     * MAIN thread mode runs goToMain on the UI thread; any string other than "1" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(String msg) {
        if (msg.equals("1")) {
            goToMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onPermissionResult(boolean granted) {
        // The key is read before it is set to true, so it tells whether permission was ever
        // requested, not whether it was granted. On the first run it reads false and the init
        // branch runs; later runs read true and go straight to goToMain.
        boolean alreadyRequested = SPUtils.getInstance().getBoolean("PERMISSION_GRANTED");
        SPUtils.getInstance().put("PERMISSION_GRANTED", true);
        if (granted) {
            AppLogger.log("permission ttad", "onGranted");
        } else {
            AppLogger.log("permission ttad", "onDenied");
        }
        //首次授权时初始化并尝试弹出开屏广告
        if (!alreadyRequested) {
            InitApp.initUM();
            getAdLoader().initSdk(getApplicationContext());
            InitApp.isTaskStartShown = true;
            // When the splash reports true, the method returns without opening MainActivity, and
            // this screen stays open.
            if (AdLoader.showStartSplash(IndexActivity.this)) {
                return;
            }
        }
        this.goToMain();
    }
}
