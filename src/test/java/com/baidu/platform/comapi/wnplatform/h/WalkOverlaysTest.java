package com.baidu.platform.comapi.wnplatform.h;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.wnplatform.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WalkOverlaysTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A single value used as longitude, latitude and third value, so a call with it yields one
     * point.
     */
    private final int[] one = {1};

    @Test
    public void guidePointsGetOneMarkerPerKnownKindReplacingTheLastCall() {
        a.b().a(activity, one, one, one);
        a.b().a(activity, new int[] {116, 117, 118}, new int[] {39, 40, 41},
                new int[] {0, RouteGuideKind.values().length, 2});
        assertEquals(2, a.b().items.size());
        MarkerOptions last = a.b().items.get(1);
        assertEquals(41, last.position.latitude, 0);
        assertEquals(118, last.position.longitude, 0);
        Bitmap icon = last.icon.bitmap;
        // the up icon (32 px) above the down icon (12 px)
        assertEquals(32, icon.getWidth());
        assertEquals(44, icon.getHeight());
        // a context that is no Activity renders no icon
        a.b().a(RuntimeEnvironment.getApplication(), one, one, one);
        assertEquals(0, a.b().items.size());
    }

    @Test
    public void waypointsAreLabelledWithTheirNumberOnlyInMode2() {
        a_2.a().a(2);
        // In mode 2 the label shows the waypoint's number from the third array, so the second
        // marker reads 8.
        c.b().a(activity, new int[] {116, 117}, new int[] {39, 40}, new int[] {7, 8});
        assertEquals(2, c.b().items.size());
        assertEquals(40, c.b().items.get(1).position.latitude, 0);
        assertEquals(40, c.b().items.get(1).icon.bitmap.getWidth());
        assertEquals("8", label());
        a_2.a().a(0);
        c.b().a(activity, one, one, one);
        assertEquals(1, c.b().items.size());
        // In any other mode, here 0, the label is a fixed text instead of the number.
        assertEquals("途", label());
        c.b().a(RuntimeEnvironment.getApplication(), one, one, one);
        assertEquals(0, c.b().items.size());
    }

    // the label of the last marker that c rendered
    private static String label() {
        // The label view is a private field, so it is read by reflection.
        return ((TextView) ReflectionHelpers.getField(c.b(), "label")).getText().toString();
    }
}
