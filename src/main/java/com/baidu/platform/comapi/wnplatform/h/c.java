/*
 * Keeps one shared map overlay of numbered point markers and rebuilds it from parallel arrays of
 * coordinates and indexes. The array method clears every item and then hands each point to the
 * single-point method in a Bundle. That method logs the point, renders a label view offscreen into
 * a bitmap descriptor and adds a marker at latitude y and longitude x. The label shows either the
 * point's index or one fixed character for all points, depending on a_2.a().h(). The context and
 * view fields are overwritten on every call.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.quadaren.app.R;

/**
 * Singleton overlay whose only instance is built by the nested class Holder when b() is first
 * called.
 */
public class c extends ItemizedOverlay {
	
    /**
     * Holder is initialised on first access, so the single instance is created lazily and exactly
     * once.
     */
    public static c b() {
        return Holder.instance;
    }

    private c() {
        super(null, b_2.a().I().a());
    }

    private TextView label;
    private ImageView image;
    private View view;
    private Context context;

    public void a(Context context, int[] xs, int[] ys, int[] indexes) {
        this.context = context;
        Bundle bundle = new Bundle();
        // Removing all items first makes the arrays the complete new set of markers.
        removeAll();
        // ys and indexes are read at the same position as xs, so both need at least xs.length
        // entries.
        for (int i = 0; i < xs.length; ++i) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            // Every key is rewritten each pass, so the shared Bundle carries nothing over from the
            // previous point.
            bundle.putInt("index", indexes[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        // The logged values are the ones about to be placed, e.g.
        // "addItem:lng:116.0lat:39.0index:2".
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + index);
        new GeoPoint(y, x);
        LatLng latLng = new LatLng(y, x);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = renderIcon(context, index);
        // A null descriptor comes from a non-Activity context or a rendering exception, and the
        // point then gets no marker.
        if (descriptor != null) {
            markerOptions.icon(descriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    // Renders the inflated layout offscreen into a bitmap used as the marker icon.
    private BitmapDescriptor renderIcon(Context context, int index) {
        BitmapDescriptor descriptor = null;
        try {
            // The cast throws when the context is not an Activity. The catch below turns that into
            // a null descriptor.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.dialog_box_inputbox_layout, null);
            label = view.findViewById(R.id.text_add_input);
            image = view.findViewById(R.id.image_add_input);
            // When h() returns 2 the label shows the index, so index 3 gives "3". Any other value
            // shows the same fixed character on every marker.
            if (a_2.a().h() == 2) {
                label.setText(index+"");
            } else {
                label.setText("途");
            }
            view.setDrawingCacheEnabled(true);
            // Measuring and laying out give the detached view a real size before the drawing cache
            // captures it.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return descriptor;
    }

    private static class Holder {
        static final c instance = new c();
    }
}
