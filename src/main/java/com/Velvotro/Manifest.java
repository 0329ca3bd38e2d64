/*
 * Holds this app's custom permission names as string constants in a nested permission class.
 */
package com.Velvotro;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.Velvotro.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.Velvotro.permission.MAPS_RECEIVE";
    }
}
