package com.callenia.yjb.font.util;

import android.Manifest;

/**
 * Asks for runtime permissions by name or by group, through utilcode's PermissionUtils, which shows
 * the system dialog from an activity of its own.
 */
public class PermissionUtils {

    /**
     * The group of permissions that the app needs to run: storage, for the font folder.
     */
    private static final String GROUP_NEED = "AI_CHE_DIAN_NEED";

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private final String[] permissions;
    private PermissionCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils create(String[] names) {
        String[] permissions = names.clone();
        for (int i = 0; i < permissions.length; i++) {
            if (GROUP_NEED.equals(permissions[i])) permissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return new PermissionUtils(permissions);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void request() {
        com.blankj.utilcode.util.PermissionUtils.permission(permissions)
                .callback(new com.blankj.utilcode.util.PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        callback.onDenied();
                    }
                }).request();
    }
}
