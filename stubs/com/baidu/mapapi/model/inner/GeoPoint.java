// Stand-in for the Baidu map SDK's GeoPoint (not served).
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    public GeoPoint(double latitude, double longitude) {
    }
}
