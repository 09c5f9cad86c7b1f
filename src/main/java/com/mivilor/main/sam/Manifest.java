/*
 * Holds the fully qualified config-data permission name as a constant.
 */
package com.mivilor.main.sam;

public final class Manifest {
    public static final class permission {
        public static final String CONFIG_DATA = "com.mivilor.main.sam.permission.CONFIG_DATA";
    }
}
