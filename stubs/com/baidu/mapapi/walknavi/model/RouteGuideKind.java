// Stand-in for the Baidu map SDK's route guide kinds (not served).
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    FRONT, LEFT, RIGHT
}
