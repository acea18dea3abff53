/*
 * Holds the free package's C2D_MESSAGE permission name as a constant string.
 */
package net.jalvavo.tta.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.jalvavo.tta.free.permission.C2D_MESSAGE";
    }
}
