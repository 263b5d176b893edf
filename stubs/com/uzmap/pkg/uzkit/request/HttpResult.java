// Stand-in for APICloud's HTTP kit (not served): a response body, null when the request failed.
package com.uzmap.pkg.uzkit.request;

public class HttpResult {
    public String data;
}
