package com.selvifen.pingme;

/**
 * Manifest permission definitions
 *
 */
public final class Manifest {

    /**
     * Constants for permissions
     */
    public static final class permission {
        /**
         * Permits an application to receive GoogleMapService messages.
         */
        public static final String MAPS_RECEIVE = "com.example.mapdemo.permission.MAPS_RECEIVE";
    }
}
