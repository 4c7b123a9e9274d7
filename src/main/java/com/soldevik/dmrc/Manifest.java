/*
 * Defines the app's custom permission names, C2D_MESSAGE and MAPS_RECEIVE, as string constants.
 */
package com.soldevik.dmrc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.soldevik.dmrc.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.soldevik.dmrc.permission.MAPS_RECEIVE";
    }
}
