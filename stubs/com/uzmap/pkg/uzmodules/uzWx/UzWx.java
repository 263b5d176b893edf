// Stand-in for APICloud's WeChat module (not served): the JS call waiting for a mini program
// to open the app.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
    public static UZModuleContext miniToApp;
}
