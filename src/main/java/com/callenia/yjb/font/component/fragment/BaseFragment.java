/*
 * Default tab hooks that do nothing, so a tab that needs no reaction to being selected or left
 * need not override them.
 */
package com.callenia.yjb.font.component.fragment;

import androidx.fragment.app.Fragment;

/**
 * A tab of the main screen. MainActivity calls the hooks when its tab is selected or left, also
 * before the pager has attached the fragment.
 */
public class BaseFragment extends Fragment {

    public void onTabShow() {
    }

    public void onTabHide() {
    }
}
