package com.baidu.platform.comapi.walknavi.g.b;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.quadaren.app.R;

/**
 * Icons of the route guide kinds.
 */
public class c {

    /** Returns {up icon, down icon} drawable ids for the kind. */
    public static int[] a(RouteGuideKind kind) {
        switch (kind) {
            case LEFT:
                return new int[] {R.drawable.wn_guide_left, R.drawable.wn_guide_down};
            case RIGHT:
                return new int[] {R.drawable.wn_guide_right, R.drawable.wn_guide_down};
            default:
                return new int[] {R.drawable.wn_guide_front, R.drawable.wn_guide_down};
        }
    }
}
