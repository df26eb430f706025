/*
 * Robolectric tests of the local font preview. Each test writes a file named Sample.ttf into the
 * font folder, opens the preview on its path, and waits for the background load. Then it checks
 * the title and sample lines, each renderer type, the edit screen, sharing through the
 * FileProvider, deletion, closing, and what happens on clicks or closing before the load ends.
 */
package com.callenia.yjb.font.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.blankj.utilcode.util.SPUtils;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.component.dialog.*;
import com.callenia.yjb.font.ui.widget.ActionBar;
import com.callenia.yjb.font.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalFontPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File font;

    @Before
    public void writeFont() throws Exception {
        // Clears the SPUtils store so a renderer type set by an earlier test does not carry over.
        SPUtils.getInstance().clear();
        AppInitializer.init(app);
        font = new File(AppInitializer.getFontDir(app), "Sample.ttf");
        // The file only needs to exist under a .ttf name; Robolectric's typeface shadow does not
        // check its contents.
        Files.write(font.toPath(), new byte[]{0, 1, 0, 0});
    }

    private Activity open(String path) {
        // The path goes under "extra_font_data", the same key FontListFragment uses.
        Intent intent = new Intent(app, LocalFontPreviewActivity.class).putExtra("extra_font_data", path);
        return Robolectric.buildActivity(LocalFontPreviewActivity.class, intent).setup().get();
    }

    /** Opens the font and waits for the background load. */
    private Activity loaded() throws Exception {
        Activity activity = open(font.getPath());
        // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each time
        // so the load's result can run; a title that is not empty means the load has finished.
        for (int i = 0; i < 500 && ((ActionBar) activity.findViewById(R.id.title_bar)).titleView.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private String family(Typeface typeface) {
        // The shadow records the family name of a typeface loaded from a file, and the tests
        // compare it with the file name.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    private PopupWindow menu(Activity activity) {
        ActionBar titleBar = activity.findViewById(R.id.title_bar);
        // The last child of the title bar is the last button added with addButton, which opens the
        // more menu.
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void loadShowsNameAndSampleLinesInFont() throws Exception {
        Activity activity = loaded();
        // The progress dialog shown during the load is expected to be closed by the time the title
        // is set.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // The title is expected to be the file name without its extension.
        assertEquals("Sample", ((ActionBar) activity.findViewById(R.id.title_bar)).titleView.getText().toString());
        LinearLayout lines = activity.findViewById(R.id.layout_container);
        // Six sample lines are expected; the second one shows the app name in the font and in the
        // preview colour.
        assertEquals(6, lines.getChildCount());
        TextView second = (TextView) lines.getChildAt(1);
        assertEquals(app.getString(R.string.app_name), second.getText().toString());
        assertEquals(font.getName(), family(second.getTypeface()));
        assertEquals(app.getColor(R.color.font_preview_text), second.getCurrentTextColor());
    }

    @Test
    public void tapPlaysTheChosenRenderer() throws Exception {
        TextView sample = loaded().findViewById(R.id.tv_sample_text);
        // Type 1, the default renderer stored after the clear, is expected to set the font's
        // typeface on the view itself.
        sample.performClick();
        assertEquals(font.getName(), family(sample.getTypeface()));
        for (int type = 2; type <= 4; type++) {
            // Each type is stored before a fresh preview opens, because the renderer is chosen
            // when the preview loads.
            SPUtils.getInstance().put(DeviceUtils.KEY_RENDERER_TYPE, type);
            sample = loaded().findViewById(R.id.tv_sample_text);
            // No drawing may appear before the tap, and after the tap the top compound slot must
            // hold one.
            assertNull(sample.getCompoundDrawables()[1]);
            sample.performClick();
            assertNotNull(sample.getCompoundDrawables()[1]);
        }
    }

    @Test
    public void clicksWaitForTheLoad() throws Exception {
        // Without a path the background load never finishes.
        Activity activity = open(null);
        activity.findViewById(R.id.btn_edit).performClick();
        // A click on edit before the load ends is expected to start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingBeforeTheLoadEndsDismissesTheDialogAndAddsNoLines() throws Exception {
        Intent intent = new Intent(app, LocalFontPreviewActivity.class).putExtra("extra_font_data", font.getPath());
        // Only create() runs, so the activity is not yet resumed while the load runs in the
        // background.
        ActivityController<LocalFontPreviewActivity> controller = Robolectric.buildActivity(LocalFontPreviewActivity.class, intent).create();
        // The load's message waits on the main looper until it is idled.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        // Destroying before that message runs must close the progress dialog.
        controller.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the pending message has run, the destroyed activity is expected to have added no
        // sample lines.
        assertEquals(0, ((LinearLayout) controller.get().findViewById(R.id.layout_container)).getChildCount());
    }

    @Test
    public void backButtonAndBackKeyClose() throws Exception {
        Activity activity = loaded();
        ((ActionBar) activity.findViewById(R.id.title_bar)).backButton.performClick();
        assertTrue(activity.isFinishing());
        activity = loaded();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editTypesInTheFont() throws Exception {
        Activity activity = loaded();
        activity.findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the edit screen's layout is the bar and child 1 the EditText, which must use
        // the same font.
        assertEquals(font.getName(), family(((EditText) layout.getChildAt(1)).getTypeface()));
    }

    @Test
    public void moreMenuSharesTheFileThroughFileProvider() throws Exception {
        Activity activity = loaded();
        PopupWindow popup = menu(activity);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_menu_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose EXTRA_STREAM is the content Uri of the font
        // file.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".fileprovider", which the Uri must match.
        assertEquals("com.callenia.yjb.font.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Sample.ttf"));
    }

    @Test
    public void deleteCancelKeepsAndConfirmRemovesFile() throws Exception {
        Activity activity = loaded();
        menu(activity).getContentView().findViewById(R.id.tv_menu_delete).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The confirm message is expected to name the font without its extension.
        assertEquals(app.getString(R.string.delete_font_message, "Sample"),
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancel must keep the file; the menu is then opened again for a second delete attempt.
        dialog.cancelButton.performClick();
        assertTrue(font.exists());
        menu(activity).getContentView().findViewById(R.id.tv_menu_delete).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertFalse(font.exists());
        // Confirming is expected to delete the file and close the preview.
        assertTrue(activity.isFinishing());
    }
}
