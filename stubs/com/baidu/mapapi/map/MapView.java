// Stand-in for the Baidu map SDK's map view (a renderer, not served): draws nothing.
package com.baidu.mapapi.map;

public class MapView {
}
