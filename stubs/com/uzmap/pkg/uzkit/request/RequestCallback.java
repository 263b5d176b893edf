// Stand-in for APICloud's HTTP kit (not served).
package com.uzmap.pkg.uzkit.request;

public interface RequestCallback {
    void onFinish(HttpResult result);
}
