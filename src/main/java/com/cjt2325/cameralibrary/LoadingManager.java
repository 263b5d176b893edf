/*
 * Keeps at most one indeterminate, non-cancelable progress dialog in a static field. Showing while
 * one is up does nothing. Hiding dismisses it and clears the field, so the next show creates a new
 * one.
 */
package com.cjt2325.cameralibrary;

import android.app.ProgressDialog;
import android.content.Context;

import com.quadaren.app.R;

/**
 * The one loading dialog shown while files upload.
 */
public class LoadingManager {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context) {
        if (dialog == null) {
            dialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, false);
        }
    }

    public static void hideLoadingDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
