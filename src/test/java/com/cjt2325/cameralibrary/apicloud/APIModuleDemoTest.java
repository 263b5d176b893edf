/*
 * Tests the APICloud module that opens CameraActivity for a JS call and uploads the camera's
 * result. record issues the JS call with limits in seconds and an upload URL. cameraResult hands
 * the module a camera result as onActivityResult would and waits for the loading dialog to close.
 * Each test then reads the replies collected on the call's context. Uploads go to a local HTTP
 * server, so the URLs in the replies can be fetched back and compared with the bytes written.
 */
package com.cjt2325.cameralibrary.apicloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cjt2325.cameralibrary.CameraActivity;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class APIModuleDemoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The module sits on a web view of a plain Robolectric activity, which receives its permission
     * requests and started activities.
     */
    private final APIModuleDemo module = new APIModuleDemo(new UZWebView(activity));

    private UZModuleContext record(HttpServer server) throws Exception {
        // With no server the upload URL is empty; that case is used only where no camera result
        // follows.
        UZModuleContext js = new UZModuleContext(new JSONObject().put("maxTime", 15).put("minTime", 2)
                .put("buttonColor", "#FF8800").put("uploadUrl", server == null ? ""
                        : "http://127.0.0.1:" + server.getAddress().getPort() + "/upload"));
        module.jsmethod_recording(js);
        return js;
    }

    // the camera's result handed to the module; waits until the loading dialog is gone
    private void cameraResult(String picture, String video) throws Exception {
        module.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("picturePath", file(picture))
                .putExtra("videoPath", video == null ? null : file(video)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sleeps 10 ms and idles the main looper, up to 1000 times (about 10 s), so work posted to
        // the main thread can run before the dialog is checked.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private String file(String content) throws Exception {
        // Writes the content to a new temporary file and returns its path, so the bytes that
        // should be uploaded are known.
        return Files.writeString(folder.newFile().toPath(), content).toString();
    }

    private static String fetch(JSONObject reply, String name) throws Exception {
        // Downloads the URL named in the reply and returns its body, to compare with the uploaded
        // content.
        return new String(new URL(reply.getString(name)).openStream().readAllBytes());
    }

    @Test
    public void recordingOpensTheCameraOnlyWithThePermission() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Without the CAMERA permission the module is expected to request it, which Robolectric
        // records as a started activity with the request action, and to start nothing else.
        record(null);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        record(null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // After the grant, the camera opens for result with request code 100, and the limits 15
        // and 2 arrive multiplied by 1000, as milliseconds.
        assertEquals(100, started.requestCode);
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(15000, started.intent.getIntExtra("max_time", 0));
        assertEquals(2000, started.intent.getIntExtra("min_time", 0));
        assertEquals("#FF8800", started.intent.getStringExtra("color"));
    }

    @Test
    public void pictureAndVideoAreUploadedAndAnsweredOnce() throws Exception {
        // Port 0 lets the system pick a free port, and record builds the URL from the one chosen.
        HttpServer server = UploadServer.start(0, folder.newFolder());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UZModuleContext js = record(server);
        cameraResult("picture", "video");
        // One reply per recording; its two URLs give back the bytes of the two files.
        assertEquals(1, js.replies.size());
        assertEquals("picture", fetch(js.replies.get(0), "imgurl"));
        assertEquals("video", fetch(js.replies.get(0), "videourl"));

        js = record(server);
        cameraResult("picture", null);
        assertEquals("picture", fetch(js.replies.get(0), "imgurl"));
        // Without a video, videourl is an empty string rather than missing.
        assertEquals("", js.replies.get(0).getString("videourl"));
        server.stop(0);
    }

    @Test
    public void anAnswerWithoutOkGetsAnErrorReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 200 and an empty JSON object; the length 2 matches the two bytes
        // written.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UZModuleContext js = record(server);
        cameraResult("picture", null);
        assertEquals(1, js.replies.size());
        // An answer lacking ok is expected to produce an error reply whose message mentions ok.
        assertTrue(js.replies.get(0).getString("msg").contains("ok"));
        server.stop(0);
    }
}
