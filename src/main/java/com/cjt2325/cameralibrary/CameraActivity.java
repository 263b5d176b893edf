/*
 * Runs a capture screen whose single button tells a photo from a video by timing. A press posts
 * the start of recording after the long-press timeout on a main-thread Handler. A release then
 * either cancels that post and takes a picture, or stops the recording that is running. The camera
 * is held only between onResume and onPause, and MediaRecorder borrows it through unlock and lock
 * around each recording. The fields recorder and recorded carry the press state between the touch
 * listener, startRecording and stopRecording.
 */
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import com.quadaren.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera screen: a tap on the button takes a picture, a hold records a video until release or
 * max_time ms (0: no limit). A video shorter than min_time ms is dropped. Ends with RESULT_OK and
 * picturePath (for a video, its first frame) and, for a video, videoPath.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    private final Handler handler = new Handler();
    /**
     * Posted on press and removed on release, so it runs only if the button is held past the
     * long-press timeout.
     */
    private final Runnable record = this::startRecording;
    /**
     * Posted when recording starts with a positive max_time, so a hold is cut at that limit even
     * without a release; with max_time 15000 the video stops 15 s after it began.
     */
    private final Runnable stop = this::stopRecording;
    private SurfaceView preview;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Set as soon as recording is attempted, so a release after a failed start, or after the
     * max_time stop, takes no picture.
     */
    private boolean recorded;
    /**
     * Uptime at which the recorder started, compared with min_time in stopRecording.
     */
    private long started;
    private int maxTime, minTime;
    private File picture, video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Both limits default to 0, which means no upper limit and, for the minimum, that every
        // video is kept.
        maxTime = getIntent().getIntExtra("max_time", 0);
        minTime = getIntent().getIntExtra("min_time", 0);
        // The names in the cache directory are fixed, so each capture overwrites the previous one.
        picture = new File(getCacheDir(), "picture.jpg");
        video = new File(getCacheDir(), "video.mp4");
        preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        View button = findViewById(R.id.capture_button);
        int color = 0xFF1E88E5;
        try {
            color = Color.parseColor(getIntent().getStringExtra("color"));
        } catch (RuntimeException e) {
            // none given, or not a colour: the default stays
        }
        button.setBackgroundColor(color);
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recorded = false;
                // recorded is reset here because the release checks it to choose between taking a
                // picture and doing nothing.
                handler.postDelayed(record, ViewConfiguration.getLongPressTimeout());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(record);
                // A non-null recorder means a recording is running, so the release ends it instead
                // of taking a picture.
                if (recorder != null) {
                    stopRecording();
                } else if (!recorded) {
                    camera.takePicture(null, null, (data, cam) -> {
                        save(data);
                        finish(null);
                    });
                }
            }
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops both pending runnables, so neither a start nor a max_time stop can run against the
        // released camera.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        camera.release();
        camera = null;
    }

    private void startRecording() {
        recorded = true;
        // The camera must be unlocked before MediaRecorder can use it; it is locked again after
        // each recording or failed start.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // Sound is recorded only where the app holds the microphone permission.
        boolean audio = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (audio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }
        // The setters follow the order MediaRecorder requires: sources, then output format, then
        // encoders and output file, then prepare and start.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setOutputFile(video.getPath());
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            started = SystemClock.uptimeMillis();
            if (maxTime > 0) {
                handler.postDelayed(stop, maxTime);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    private void stopRecording() {
        // Cancels the max_time stop when the release comes first; when that stop is itself
        // running, the removal does nothing.
        handler.removeCallbacks(stop);
        // Elapsed time is taken before stop: with min_time 2000, a recording of 2500 ms is kept
        // and one of 1000 ms is dropped.
        boolean kept = SystemClock.uptimeMillis() - started >= minTime;
        try {
            // stop throws when no valid data was recorded, which also drops the video.
            recorder.stop();
        } catch (RuntimeException e) {
            kept = false;
        }
        recorder.release();
        recorder = null;
        camera.lock();
        if (kept) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video.getPath());
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // The frame at time 0 becomes the picture; if no frame is read, the null bitmap
                // makes compress throw, which the catch below handles.
                retriever.getFrameAtTime(0).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                save(jpeg.toByteArray());
                finish(video);
                return;
            } catch (RuntimeException e) {
                // no frame could be read: the video is dropped
                e.printStackTrace();
            } finally {
                release(retriever);
            }
        }
        // Reached only for a dropped video: the file is removed and the screen stays open for
        // another try.
        video.delete();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // release is declared to throw IOException, which is only logged.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void save(byte[] jpeg) {
        // On a write failure the error is only logged, and finish still reports the path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finish(File videoFile) {
        // picturePath is always set; videoPath only when a video was kept.
        Intent data = new Intent().putExtra("picturePath", picture.getPath());
        if (videoFile != null) {
            data.putExtra("videoPath", videoFile.getPath());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaches the preview once the surface exists, using the camera opened in onResume.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
