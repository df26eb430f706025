/*
 * Robolectric tests of the launch and consent screen. They check the disclaimer text and its two
 * web-page links, and that agreeing stores papers_agreed, asks for storage permission and then
 * opens MainActivity. They also check that an unticked box only shows a message, that later
 * launches skip the screen, and that a bus message opens MainActivity. Statics are reset before
 * each test so that results do not leak between tests.
 */
package com.callenia.yjb.font.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.callenia.yjb.font.InitApp;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.component.dialog.MessageDialog;
import com.callenia.yjb.font.prefs.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String main = MainActivity.class.getName();

    @Before
    public void clearStatics() {
        // SPUtils and InitApp keep state in statics, which outlive each test's application.
        SPUtils.getInstance().clear();
        InitApp.isTaskStartShown = false;
    }

    /**
     * Pops the next started intent; it returns null when nothing was started, so assertNull proves
     * no screen opened.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Always ticks the privacy box and ticks the agree box only when bothTicked, then presses OK.
     */
    private IndexActivity clickOk(boolean bothTicked) {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox_privacy)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(bothTicked);
        activity.findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    @Test
    public void firstLaunchShowsDisclaimer() {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        assertEquals(app.getString(R.string.disclaimer, app.getString(R.string.privacy_policy),
                app.getString(R.string.terms_of_service)),
                ((TextView) activity.findViewById(R.id.tv_disclaimer)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyAndTermsOpenTheirPages() {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        activity.findViewById(R.id.tv_terms).performClick();
        // Expects the terms link to start a page whose extra_url contains "terms".
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url").contains("terms"));
        activity.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // Builds WebPageActivity from the intent the privacy link started, to check that the same
        // URL reaches the WebView.
        Activity page = Robolectric.buildActivity(WebPageActivity.class, privacy).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getStringExtra("extra_url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void agreeingAsksPermissionThenStartsSdksAndMain() {
        IndexActivity activity = clickOk(true);
        assertTrue(Preferences.getBoolean(app, "papers_agreed", false));
        // The permission request is expected to go through the utility library's
        // UtilsTransActivity.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), ask.getComponent().getClassName());

        // The permission is granted in the shadow app before the result is delivered, so the
        // screen sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[0], new int[0]);
        // This shows that the SDK start path ran after the grant, before MainActivity opened.
        assertTrue(InitApp.isTaskStartShown);
        assertEquals(main, next(activity));
    }

    @Test
    public void laterPermissionResultSkipsSdks() {
        // With PERMISSION_GRANTED already stored and the permission held, clicking OK should go
        // straight on.
        SPUtils.getInstance().put("PERMISSION_GRANTED", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexActivity activity = clickOk(true);
        // The SDK start path is expected not to run again in this case.
        assertFalse(InitApp.isTaskStartShown);
        assertEquals(main, next(activity));
    }

    @Test
    public void untickedBoxOnlyShowsMessage() {
        IndexActivity activity = clickOk(false);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The message dialog's confirm button is expected to read dialog_got_it.
        assertEquals(app.getString(R.string.dialog_got_it), dialog.getConfirmButton().getText().toString());
        dialog.getConfirmButton().performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(activity));
        // Nothing is stored when the agree box was unticked.
        assertFalse(Preferences.getBoolean(app, "papers_agreed", false));
    }

    @Test
    public void laterLaunchOpensMainAtOnce() {
        // A stored agreement should make the screen open MainActivity as soon as it is set up.
        Preferences.putBoolean(app, "papers_agreed", true);
        assertEquals(main, next(Robolectric.setupActivity(IndexActivity.class)));
    }

    @Test
    public void onlyBusMessageOneOpensMain() {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        // Strings are posted on the default EventBus; "2" must start nothing, while "1" must open
        // MainActivity.
        EventBus.getDefault().post("2");
        assertNull(next(activity));
        EventBus.getDefault().post("1");
        assertEquals(main, next(activity));
    }
}
