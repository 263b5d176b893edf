// Stand-in for APICloud's HTTP kit (not served): a request's file parts.
package com.uzmap.pkg.uzkit.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    final Map<String, String> files = new LinkedHashMap<>();

    public void addFile(String name, String path) {
        files.put(name, path);
    }
}
