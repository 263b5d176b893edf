/*
 * Drives CameraActivity under Robolectric with max_time 15000, min_time 2000 and an orange button.
 * It tries a tap, a 2.5 s hold, and a 1 s hold followed by a hold that reaches max_time. Time
 * advances only when the main looper is idled; idling runs the posted record and stop runnables
 * and moves the uptime clock that min_time is measured against.
 */
package com.cjt2325.cameralibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quadaren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * setup takes the activity through onResume, so the camera is open before any touch.
     */
    private final Activity activity = Robolectric.buildActivity(CameraActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                    .putExtra("max_time", 15000).putExtra("min_time", 2000).putExtra("color", "#FF8800"))
            .setup().get();
    private final View button = activity.findViewById(R.id.capture_button);
    private final File video = new File(activity.getCacheDir(), "video.mp4");

    private void touch(int action) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    // holds the button for ms; the device writes the video and can read its first frame
    private void hold(int ms) throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        // 600 ms passes the long-press timeout, so recording starts, and the hold time is counted
        // from here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The test supplies the file and a frame at time 0, so stopRecording can build the picture
        // from them.
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("picturePath")).isFile());
        return result;
    }

    @Test
    public void aTapTakesAPicture() {
        assertEquals(0xFFFF8800, ((ColorDrawable) button.getBackground()).getColor());
        touch(MotionEvent.ACTION_DOWN);
        // A release with no idle in between leaves the record runnable unrun, so a picture is
        // taken and no videoPath is set.
        touch(MotionEvent.ACTION_UP);
        assertNull(result().getStringExtra("videoPath"));
    }

    @Test
    public void aHoldRecordsAVideoWithItsFrame() throws Exception {
        hold(2500);
        touch(MotionEvent.ACTION_UP);
        assertEquals(video.getPath(), result().getStringExtra("videoPath"));
        assertTrue(new File(result().getStringExtra("picturePath")).length() > 0);
    }

    @Test
    public void aShortHoldIsDroppedAndTheNextIsStoppedAtMaxTime() throws Exception {
        // 1000 ms is under min_time 2000, so the video is deleted and the activity stays open.
        hold(1000);
        touch(MotionEvent.ACTION_UP);
        assertFalse(activity.isFinishing());
        assertFalse(video.exists());
        // There is no release here: the stop runnable posted for max_time 15000 fires while idling
        // and finishes the activity.
        hold(15000);
        assertEquals(video.getPath(), result().getStringExtra("videoPath"));
    }
}
