/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.fenvozo.supertank.google;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.fenvozo.supertank.google.permission.C2D_MESSAGE";
    }
}
