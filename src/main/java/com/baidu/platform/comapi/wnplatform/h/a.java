/*
 * Keeps one shared map overlay of route-guide markers and rebuilds it from parallel arrays of
 * coordinates and guide kinds. The array method clears every item and then checks each point's
 * kind. For each point with a valid kind it looks up an up/down icon pair and passes it, with the
 * coordinates, in a Bundle to the single-point method. That method draws both icons into an
 * offscreen view, turns the view into a bitmap descriptor and adds a marker. Each call overwrites
 * the context and view fields, so they hold only the latest render.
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

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.quadaren.app.R;

/**
 * Singleton overlay whose only instance is built by the nested class Holder the first time b() is
 * called.
 */
public class a extends ItemizedOverlay {
	
    /**
     * The nested Holder class is loaded on first access, so the instance is created lazily and the
     * JVM's class initialisation builds it exactly once.
     */
    public static a b() {
        return Holder.instance;
    }

    private a() {
        // The chain b_2.a().I().a() is evaluated when the first b() call builds the instance.
        super(null, b_2.a().I().a());
    }

    private ImageView upImage, downImage;
    private View view;
    private Context context;

    public void a(Context context, int[] xs, int[] ys, int[] kinds) {
        this.context = context;
        // One Bundle is reused for every point, and x and y are overwritten before each use.
        Bundle bundle = new Bundle();
        // Clearing first makes each call replace the whole marker set instead of adding to it.
        removeAll();
        // xs drives the loop, so ys and kinds need at least xs.length entries.
        for (int i = 0; i < xs.length; ++i) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            // kinds holds RouteGuideKind ordinals. With N constants, a kind of N or more skips the
            // point, while kind 3 maps to values()[3].
            if (kinds[i] < RouteGuideKind.values().length) {
                // The returned array is read as [up icon, down icon] resource ids.
                int[] iconResIDs = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[kinds[i]]);
                bundle.putInt("upResId", iconResIDs[0]);
                bundle.putInt("downResId", iconResIDs[1]);
                a(context, bundle);
            }
        }
    }

    public void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        new GeoPoint(y, x);
        // The values come from int arrays, so they are whole numbers. y is used as latitude and x
        // as longitude.
        LatLng latLng = new LatLng(y, x);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = renderIcon(context, upResId, downResId);
        // A null descriptor means the context was not an Activity or rendering threw, and the
        // point is dropped without a marker.
        if (descriptor != null) {
            markerOptions.icon(descriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    // Renders the inflated layout offscreen into a bitmap used as the marker icon.
    private BitmapDescriptor renderIcon(Context context, int upResId, int downResId) {
        BitmapDescriptor descriptor = null;
        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.dialog_box_list_layout, null);
            upImage = view.findViewById(R.id.image_input_up);
            upImage.setImageResource(upResId);
            downImage = view.findViewById(R.id.image_input_down);
            downImage.setImageResource(downResId);
            view.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the layout take its natural size, and layout()
            // applies it. Without these two steps the view has zero size and there is nothing to
            // capture.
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
        static final a instance = new a();
    }
}
