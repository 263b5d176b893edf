// Stand-in for APICloud's HTTP kit (not served): sends a multipart POST with java.net off the
// main thread and hands the result to the callback on the main thread.
package com.uzmap.pkg.uzkit.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class APICloudHttpClient {
    private static APICloudHttpClient instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void createInstance(Context context) {
        instance = new APICloudHttpClient();
    }

    public static APICloudHttpClient instance() {
        return instance;
    }

    public void request(HttpPost post) {
        new Thread(() -> {
            HttpResult result = new HttpResult();
            try {
                result.data = send(post);
            } catch (Exception e) {
                e.printStackTrace();
            }
            main.post(() -> post.callback.onFinish(result));
        }).start();
    }

    private static String send(HttpPost post) throws Exception {
        String boundary = "----" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(post.url).openConnection();
        conn.setConnectTimeout(post.timeout);
        conn.setReadTimeout(post.timeout);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, String> file : post.params.files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + Paths.get(file.getValue()).getFileName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                Files.copy(Paths.get(file.getValue()), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }
}
