/*
 * Robolectric tests that drive MainActivity through its tab views, the pager, the back key and the
 * storage permission flow. Each test clears the SPUtils preferences and builds a fresh activity.
 * Clicks go through tab(), and view() finds a fragment's root view by its class. Checks are made
 * on selection state, list contents, started intents and whether the activity is finishing.
 */
package com.callenia.yjb.font.ui.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.callenia.yjb.font.R;
import com.callenia.yjb.font.component.fragment.*;
import com.callenia.yjb.font.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() {
        // Preferences are cleared before the activity is built, so a stored choice such as the
        // renderer picked in settingsTabChoosesRenderer cannot carry into the next test's expected
        // defaults.
        SPUtils.getInstance().clear();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Returns the clicked tab so callers can later check whether it is still selected.
     */
    private View tab(int id) {
        View tab = activity.findViewById(id);
        tab.performClick();
        return tab;
    }

    /**
     * Takes the first attached fragment of the given type and returns its root view, or null when
     * none is attached; callers cast that root to TextView, ViewGroup or RadioGroup.
     */
    private View view(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    @Test
    public void opensOnHomeTabsFollowTapsAndSwipesAndBackLeaves() {
        assertEquals(app.getString(R.string.app_name), ((TextView) view(HomeFragment.class)).getText().toString());
        View home = activity.findViewById(R.id.layout_tab_home);
        assertTrue(home.isSelected());
        View user = tab(R.id.layout_tab_user);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The user tab maps to pager index 2, and setting index 1 below selects the font tab, so
        // tab selection follows the pager both ways.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(home.isSelected());
        // The first child of each tab is its label, and selected and unselected labels are
        // expected to differ in text colour.
        assertNotEquals(((TextView) ((ViewGroup) home).getChildAt(0)).getCurrentTextColor(),
                ((TextView) ((ViewGroup) user).getChildAt(0)).getCurrentTextColor());
        pager.setCurrentItem(1);
        assertTrue(activity.findViewById(R.id.layout_tab_font).isSelected());
        assertFalse(user.isSelected());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontTabListsFontFilesOnShowAndOpensPreview() throws Exception {
        // Storage is granted up front, so showing the font tab lists files instead of asking for
        // permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tab(R.id.layout_tab_font);
        ListView list = (ListView) ((ViewGroup) view(FontListFragment.class)).getChildAt(0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        File dir = AppInitializer.getFontDir(app);
        // c.txt is expected to be filtered out, and b.otf is created before a.ttf so that the
        // check below shows the list is sorted by name.
        for (String name : new String[]{"b.otf", "a.ttf", "c.txt"}) new File(dir, name).createNewFile();
        tab(R.id.layout_tab_font);
        assertEquals("selecting the current tab again does nothing", 0, list.getCount());
        tab(R.id.layout_tab_home);
        tab(R.id.layout_tab_font);
        // Only after leaving the tab and selecting it again does the list reload: two font files,
        // with a.ttf ahead of b.otf.
        assertEquals(2, list.getCount());
        assertEquals("a.ttf", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        assertEquals(new File(dir, "a.ttf").getPath(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("extra_font_data"));
    }

    @Test
    public void fontTabAsksForStorageAndOnlyRefusalCloses() {
        tab(R.id.layout_tab_font);
        // With storage not granted, showing the font tab requests it with request code 6.
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse("asked once, so no refusal comes back at once", activity.isFinishing());
        // This drains the intent recorded for the permission request, so later checks see only
        // intents the activity itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(6, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(app).denyPermissions(storage);
        // A denial sends the user to this app's details screen in system settings and finishes the
        // activity.
        activity.onRequestPermissionsResult(6, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsTabChoosesRenderer() {
        tab(R.id.layout_tab_user);
        RadioGroup group = (RadioGroup) view(SettingsFragment.class);
        // After preferences are cleared, radio button id 1 is checked by default, and checking id
        // 3 stores renderer type 3.
        assertEquals(1, group.getCheckedRadioButtonId());
        group.check(3);
        assertEquals(3, DeviceUtils.getRendererType(app));
    }

}
