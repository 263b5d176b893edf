/*
 * Exposes a recording method to a JS page as an APICloud module. It opens CameraActivity, uploads
 * what it returns and answers the JS call. jsmethod_recording saves the callback and upload URL,
 * checks camera permission and starts the activity. onActivityResult takes the returned picture
 * path and an optional video path. uploadPicture posts the picture and, when there is a video,
 * chains to uploadVideo, which posts to the same URL, so JS receives imgurl and videourl together.
 * Each answer to JS clears mJsCallback, so a reply that arrives after that reaches JS no more.
 */
package com.cjt2325.cameralibrary.apicloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cjt2325.cameralibrary.CameraActivity;
import com.cjt2325.cameralibrary.LoadingManager;
import com.cjt2325.cameralibrary.util.PermissionUtils;
import com.uzmap.pkg.openapi.APICloud;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpParams;
import com.uzmap.pkg.uzkit.request.HttpPost;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * This is a APICloud Module Client Demo
 */

public class APIModuleDemo extends UZModule {
    private static final String TAG = "APIModuleDemo";
    /**
     * Matched in onActivityResult to recognise the return from CameraActivity.
     */
    private static final int ACTIVITY_REQUEST_CODE = 100;

    /**
     * Request code passed with the camera permission request.
     */
    private static final int RESULT_CAMERA = 200;

    private AlertDialog.Builder mAlert;
    /**
     * The pending JS call. Each jsmethod_recording call replaces it, and it is set to null once
     * answered.
     */
    private UZModuleContext mJsCallback;
    /**
     * Upload endpoint from the latest call, used by both the picture and the video post.
     */
    private String uploadUrl;

    public APIModuleDemo(UZWebView webView) {
        super(webView);
        // Sets up APICloud and its HTTP client with the module context before any upload runs.
        APICloud.initialize(mContext);
        APICloudHttpClient.createInstance(mContext);
    }

    public void jsmethod_recording(final UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        uploadUrl = moduleContext.optString("uploadUrl");
        String buttonColor = moduleContext.optString("buttonColor");
        // maxTime and minTime come in seconds and are sent as milliseconds, so a maxTime of 10
        // becomes 10000.
        int max_time = moduleContext.optInt("maxTime");
        int min_time = moduleContext.optInt("minTime");
        // When permission is missing, the request is made and nothing starts in this call.
        if (checkPermissions(PermissionUtils.CAMERA, RESULT_CAMERA)) {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            //设置录制最大时间
            intent.putExtra("max_time", max_time * 1000);
            //设置录制最少时间
            intent.putExtra("min_time", min_time * 1000);
            //设置按钮的颜色
            intent.putExtra("color", buttonColor);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An upload starts only for an OK result with this request code and a non-empty picture
        // path. A video path alone is not uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE) {
            if (null != data) {
                final String picturePath = data.getStringExtra("picturePath");
                final String videoPath = data.getStringExtra("videoPath");

                if (!TextUtils.isEmpty(picturePath)) {
                    uploadPicture(picturePath, videoPath);
                }
            }
        }

    }

    /*
    上传图片
     */
    public void uploadPicture(String picturePath, final String videoPath) {
        try {
            // The dialog opened here is closed by a success path or by fail().
            LoadingManager.showLoadingDialog(mContext);
            HttpParams params = new HttpParams();
            //把文件添加到要上传的参数中
            params.addFile("file", picturePath);
            HttpPost post = new HttpPost(uploadUrl, params);
            // 60 * 1000 ms gives each upload a 60-second timeout.
            post.setTimeout(60 * 1000);
            post.setCallback(new RequestCallback() {
                @Override
                public void onFinish(HttpResult result) {
                    Log.d(TAG, "uploadVideo: result.data " + result.data);
                    if (!TextUtils.isEmpty(result.data)) {
                        try {
                            String ret = null;
                            JSONObject json = new JSONObject(result.data);
                            // getString throws if "ok" is absent. The catch then answers with fail.
                            ret = json.getString("ok");
                            // Picture only: answer with the picture URL and an empty videourl.
                            if (TextUtils.isEmpty(videoPath)) {
                                if (null != ret && null != mJsCallback) {
                                    try {
                                        JSONObject retJson = new JSONObject();
                                        retJson.put("imgurl", ret);
                                        retJson.put("videourl", "");
                                        mJsCallback.success(retJson, true);
                                        mJsCallback = null;
                                        LoadingManager.hideLoadingDialog(mContext);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // ret, the picture URL, is carried into the video upload so one
                                // reply holds both URLs.
                                uploadVideo(ret, videoPath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing "ok" field ends here and answers JS with
                            // the exception text.
                            fail(e.toString());
                        }
                    } else {
                        fail("no reply");
                    }
                }
            });
            APICloudHttpClient.instance().request(post);
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    /*
     上传视频
     */
    public void uploadVideo(final String imgUrl, String videoPath) {
        // Sends the video to the same uploadUrl. imgUrl is the picture URL from the first upload,
        // and both URLs go back together. No loading dialog is shown here because the one from
        // uploadPicture is still open.
        try {
            HttpParams params = new HttpParams();
            //把文件添加到要上传的参数中
            params.addFile("file", videoPath);
            HttpPost post = new HttpPost(uploadUrl, params);
            post.setTimeout(60 * 1000);
            post.setCallback(new RequestCallback() {
                @Override
                public void onFinish(HttpResult result) {
                    Log.d(TAG, "uploadVideo: result.data " + result.data);
                    if (!TextUtils.isEmpty(result.data)) {
                        try {
                            String ret = null;
                            JSONObject json = new JSONObject(result.data);
                            // The reply's "ok" field is read as the video URL.
                            ret = json.getString("ok");
                            if (null != ret && null != mJsCallback) {
                                try {
                                    JSONObject retJson = new JSONObject();
                                    retJson.put("imgurl", imgUrl);
                                    retJson.put("videourl", ret);
                                    mJsCallback.success(retJson, true);
                                    mJsCallback = null;
                                    LoadingManager.hideLoadingDialog(mContext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            fail(e.toString());
                        }
                    } else {
                        fail("no reply");
                    }
                }
            });
            APICloudHttpClient.instance().request(post);
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }


    // Hides the loading dialog and answers the JS call, at most once, with an error.
    private void fail(String msg) {
        // The dialog is hidden even when mJsCallback is already null.
        LoadingManager.hideLoadingDialog(mContext);
        if (null != mJsCallback) {
            mJsCallback.error(null, new JSONObject(Collections.singletonMap("msg", msg)), true);
            mJsCallback = null;
        }
    }

    @Override
    protected void onClean() {
        if (null != mAlert) {
            mAlert = null;
        }
        if (null != mJsCallback) {
            mJsCallback = null;
        }
    }

    //检测权限
    public boolean checkPermissions(String permission, int requestCode) {
        boolean capable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            capable = PermissionUtils.checkPermissionAllGranted(mContext, permission);
            if (!capable) {
                PermissionUtils.requestPermissions(
                        mContext,
                        permission,
                        requestCode
                );

            }
        }
        return capable;
    }
}
