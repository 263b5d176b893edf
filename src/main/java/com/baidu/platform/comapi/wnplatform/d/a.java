/*
 * Writes a debug-level message under the given tag to the Android log.
 */
package com.baidu.platform.comapi.wnplatform.d;

import android.util.Log;

/**
 * The walk-navigation platform's log.
 */
public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
