// Stand-in for the APICloud engine's UZModuleContext (a host, not served): one JS call, its
// parameters and the replies handed back to the page.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final JSONObject params;
    public final List<JSONObject> replies = new ArrayList<>();

    public UZModuleContext(JSONObject params) {
        this.params = params;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public void success(JSONObject ret, boolean delete) {
        replies.add(ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        replies.add(err);
    }
}
