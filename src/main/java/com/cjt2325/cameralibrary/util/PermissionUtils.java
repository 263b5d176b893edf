package com.cjt2325.cameralibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks and requests (Android M and above).
 */
public class PermissionUtils {
    public static final String CAMERA = Manifest.permission.CAMERA;

    public static boolean checkPermissionAllGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // The result comes back to the Activity's onRequestPermissionsResult.
    public static void requestPermissions(Context context, String permission, int requestCode) {
        ((Activity) context).requestPermissions(new String[] {permission}, requestCode);
    }
}
