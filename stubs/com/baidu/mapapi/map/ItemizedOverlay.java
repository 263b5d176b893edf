// Stand-in for the Baidu map SDK's ItemizedOverlay (a renderer, not served): keeps the markers it is given.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    public final List<MarkerOptions> items = new ArrayList<>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
    }

    public void addItem(MarkerOptions options) {
        items.add(options);
    }

    public void removeAll() {
        items.clear();
    }
}
