/*
 * Holds permission name strings as constants so code can refer to them instead of repeating
 * literals.
 */
package com.quadaren.app;

public final class Manifest {

    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String JPUSH_MESSAGE = "com.quadaren.app.permission.JPUSH_MESSAGE";
    }
}
