/*
 * Holds the app's C2D_MESSAGE permission name as a constant under Manifest.permission.
 */
package com.solbezo.sauniversidadpr;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to access C2D messages
         */
        public static final String C2D_MESSAGE = "com.solbezo.sauniversidadpr.permission.C2D_MESSAGE";
    }
}
