package com.baidu.platform.comapi.wnplatform;

/**
 * The walk-navigation platform's state singleton; h() is the current mode, 2 numbering the
 * waypoints.
 */
public class a_2 {
    private static final a_2 a = new a_2();
    private int b;

    public static a_2 a() {
        return a;
    }

    public int h() {
        return b;
    }

    public void a(int mode) {
        b = mode;
    }
}
