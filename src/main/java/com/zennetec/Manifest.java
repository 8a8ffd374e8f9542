/*
 * Exposes a permission name string as a compile-time constant, grouped under a nested permission
 * class.
 */
package com.zennetec;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="in.wptrafficanalyzer.locationgeocodingv2.permission.MAPS_RECEIVE";
    }
}
