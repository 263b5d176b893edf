package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

/**
 * The walk-navigation engine; I().a() is the map view that the overlays attach to.
 */
public class b_2 {
    private static final b_2 a = new b_2();
    private final a_2 b = new a_2();

    public static b_2 a() {
        return a;
    }

    public a_2 I() {
        return b;
    }

    public static class a_2 {
        private final MapView a = new MapView();

        public MapView a() {
            return a;
        }
    }
}
