// Stand-in for the APICloud engine's entry point (a host, not served): nothing to set up.
package com.uzmap.pkg.openapi;

import android.content.Context;

public class APICloud {
    public static void initialize(Context context) {
    }
}
